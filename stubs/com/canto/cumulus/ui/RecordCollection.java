// Stand-in for the Cumulus Java classes: the records that the client shows, and its selection.
package com.canto.cumulus.ui;

import com.canto.cumulus.CumulusSession;
import com.canto.cumulus.MultiCatalogCollection;
import com.canto.cumulus.Record;

import java.util.ArrayList;
import java.util.List;

public class RecordCollection
{
    private final CumulusSession session;
    private final MultiCatalogCollection records;
    private List<Record> selection = new ArrayList<>();

    RecordCollection(CumulusSession session, MultiCatalogCollection records)
    {
        this.session = session;
        this.records = records;
    }

    public CumulusSession getCumulusSession()
    {
        return session;
    }

    public MultiCatalogCollection getMultiCatalogCollection()
    {
        return records;
    }

    /** The records selected in the client's list. */
    public RecordCollection getSelectedRecords()
    {
        return new RecordCollection(session, new MultiCatalogCollection(selection));
    }

    void setSelection(List<Record> selection)
    {
        this.selection = selection;
    }
}
