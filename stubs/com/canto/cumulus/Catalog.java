// Stand-in for the Cumulus Java classes: a catalog kept in a UTF-8, tab-separated file. Line 1
// holds the field names, line 2 the field GUIDs, then one line a record; an empty cell is no value.
// A GUID cell may end in ":type:indexKind:editable" for a field that is not an editable string
// field of index kind 3.
package com.canto.cumulus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Catalog
{
    private final File file;
    private final RecordLayout layout = new RecordLayout();
    final List<Map<GUID, Object>> rows = new ArrayList<>();

    Catalog(File file) throws CumulusException
    {
        this.file = file;
        try
        {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            String[] names = lines.get(0).split("\t", -1);
            String[] ids = lines.get(1).split("\t", -1);
            FieldDefinitions fds = layout.getFieldDefinitions();
            for (int index = 0; index < names.length; index++)
            {
                String[] id = ids[index].split(":");
                fds.addFieldDefinition(new GUID(id[0]), id.length > 1 ? Integer.parseInt(id[1]) : 0, names[index]);
                FieldDefinition fd = fds.getFieldDefinition(index);
                fd.setIndexKind(id.length > 2 ? Integer.parseInt(id[2]) : 3);
                fd.setAllowUserToEdit(id.length <= 3 || Boolean.parseBoolean(id[3]));
            }
            for (String line : lines.subList(2, lines.size()))
            {
                String[] cells = line.split("\t", -1);
                Map<GUID, Object> row = new HashMap<>();
                for (int index = 0; index < names.length && index < cells.length; index++)
                {
                    if (cells[index].length() > 0)
                    {
                        row.put(fds.getFieldDefinition(index).getFieldUID(), cells[index]);
                    }
                }
                rows.add(row);
            }
        }
        catch (IOException | RuntimeException e)
        {
            throw new CumulusException("Catalog file " + file + " can not be read: " + e);
        }
    }

    public RecordLayout getRecordLayout()
    {
        return layout;
    }

    /** Writes every field definition and record back to the catalog file. */
    void save() throws CumulusException
    {
        FieldDefinitions fds = layout.getFieldDefinitions();
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int index = 0; index < fds.countFieldDefinitions(); index++)
        {
            FieldDefinition fd = fds.getFieldDefinition(index);
            names.add(fd.getName());
            boolean plain = fd.getFieldType() == 0 && fd.getIndexKind() == 3 && fd.getAllowUserToEdit();
            ids.add(fd.getFieldUID() + (plain ? "" : ":" + fd.getFieldType() + ":" + fd.getIndexKind() + ":" + fd.getAllowUserToEdit()));
        }
        List<String> lines = new ArrayList<>();
        lines.add(String.join("\t", names));
        lines.add(String.join("\t", ids));
        for (Map<GUID, Object> row : rows)
        {
            List<String> cells = new ArrayList<>();
            for (int index = 0; index < fds.countFieldDefinitions(); index++)
            {
                Object value = row.get(fds.getFieldDefinition(index).getFieldUID());
                cells.add(value == null ? "" : value.toString());
            }
            lines.add(String.join("\t", cells));
        }
        try
        {
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new CumulusException("Catalog file " + file + " can not be written: " + e);
        }
    }
}
