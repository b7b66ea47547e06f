package au.com.jalmetra.keywords;

import com.canto.cumulus.Catalog;
import com.canto.cumulus.Field;
import com.canto.cumulus.FieldDefinition;
import com.canto.cumulus.FieldDefinitions;
import com.canto.cumulus.GUID;
import com.canto.cumulus.MultiCatalogCollection;
import com.canto.cumulus.Record;
import com.canto.cumulus.Records;

import java.io.FileInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class KeywordsProcessor {

  private static final Logger log = Logger.getLogger(KeywordsProcessor.class);

	private KeywordsProcessorListener listener;
	Records records = null;
	MultiCatalogCollection multirecords = null;
	Vector SynonymsFileContents = null;
	
	public KeywordsProcessor(String synonyms, KeywordsProcessorListener listen){
		// Synonyms file contains all the values and synonyms to make up
		// the official list.
		
		// Load the synonyms file as a string into a vector.
		// Each vector represents a line in the original file. Each line is
		// then stored as a vector of strings. Each item in the line vector is a word
		// or a term in quotes. 
		SynonymsFileContents = getSynonymsAsVector(synonyms);
				
		listener = listen;
		
	}
	
	public void processRecordCollection(Records recs) {
		records = recs;
		processRecordCollection();
	}


  /**
   * Searches one named field and appends synonyms to another named field, leaving the search field
   * itself unchanged.
   */
  public void processRecordCollection(MultiCatalogCollection recs, String searchField, String replaceField) {
    multirecords = recs;
    processMultiCatalogCollection(getFieldGUID(searchField), getFieldGUID(replaceField));
  }
  /**
   * Field GUIDs are looked up in the layout of the catalog of record 0, so every record in the
   * collection is assumed to share that field layout. On an empty collection or an unknown name
   * the error is logged and null is returned.
   */
  private GUID getFieldGUID(String FieldName) {
    GUID guid = null;

    try {
      Catalog cat = multirecords.getRecord(0).getCatalogCollection().getCatalog();
      FieldDefinitions fds = cat.getRecordLayout().getFieldDefinitions();
      FieldDefinition fd = fds.getFieldDefinition(FieldName);
      guid = fd.getFieldUID();
    }
    catch (Exception e) {log.error(e);}
    return guid;
  }

  /**
   * The stop flag is checked both before and after each record; on stop, progress is set to full
   * so the display completes before returning.
   */
  public void processMultiCatalogCollection(GUID SearchField, GUID ReplaceField) {
    int recordCount = multirecords.countRecords();
    for (int index = 0; index < recordCount; index++) {
      Record rec = multirecords.getRecord(index);
      String oldKeywords = "";
      if (listener != null) {
        if (index==0)
          listener.actionEvent("Processing Started");

        listener.progressEvent(0, recordCount, index);
        if (listener.hasBeenStopped()) {
          listener.progressEvent(0, recordCount, recordCount);
          return;
        }
      }
      // Start Processing
      try {
        Field FldKeyWords = rec.getFields().getFieldByID(SearchField);
        if (FldKeyWords.getHasValue()) {
          oldKeywords = (String) FldKeyWords.getValue();
        }
        Field FldReplace = rec.getFields().getFieldByID(ReplaceField);
        String existingValues = "";
        if (FldReplace.getHasValue()) {
          existingValues = (String) FldReplace.getValue();
        }

        // Keywords are upper-cased before matching because every synonym word was upper-cased at
        // load time; the existing target values are passed so words already present are not
        // appended twice.
        String replacementKeywords = getKeywords(oldKeywords.toUpperCase(), existingValues).trim();
        if (replacementKeywords.length() > 0) {
          // The new words are appended after the existing value with a space, so nothing already
          // in the replace field is removed; only when something new was found does the record get
          // saved.
          String newValue = existingValues + " " + replacementKeywords;
          if (newValue.trim().length() > 0) {
            FldReplace.setValue(newValue.trim());
            rec.save();
            if (listener != null)
              listener.actionEvent("Adding new synonyms to " + rec.toString());
          }
        }
        else {
          if (listener != null)
            listener.actionEvent("Skipping " + rec.toString());
        }
      }
      catch (Exception e) {
        // A failure on one record is printed and processing carries on with the next record.
        e.printStackTrace(System.err);
      }

      if (listener != null) {
        if (index + 1 == recordCount)
          listener.actionEvent("Processing Finished");
        if (listener.hasBeenStopped()) {
          listener.progressEvent(0, recordCount, recordCount);
          return;
        }
      }

    }
  }

	
	/**
	 * Unlike the named-field version, this overwrites the keywords field with the expanded list,
	 * so the original keywords survive only when they appear on a matching synonyms line.
	 */
	public void processRecordCollection() {
		int recordCount = records.countRecords();
		for (int index=0; index<recordCount; index++) {
			Record rec = records.getRecord(index);
			String oldKeywords = "";
			
			if (listener!=null) {
				if (index==0)
					listener.actionEvent("Processing Started");
				
				// In this loop the per-record completion and stop check run inside the try block,
				// so a record that throws skips that check for that record.
				listener.actionEvent("Processing " + rec.toString());
				listener.progressEvent(0, recordCount, index);
				if (listener.hasBeenStopped()) {
					listener.progressEvent(0, recordCount, recordCount);
					return;
				}
			}
			// Start Processing
			GUID GuidKeywords = new GUID("{9a82b761-d5a0-11d4-b4e4-0050baeba6c7}"); 
			try {
				Field FldKeyWords = rec.getFields().getFieldByID(GuidKeywords);
				if (FldKeyWords.getHasValue()) {
					oldKeywords = (String)FldKeyWords.getValue();
				}
				
				String replacementKeywords = getKeywords(oldKeywords.toUpperCase());
				// The value is written even when no synonym matched, which sets the field to an
				// empty string.
				FldKeyWords.setValue(replacementKeywords);
				rec.save();
				
				if (listener!=null) {
					if (index + 1 == recordCount)
					listener.actionEvent("Processing Finished");
					if (listener.hasBeenStopped()) {
						listener.progressEvent(0, recordCount, recordCount);
						return;
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}

		}
	}

	
	/**
	 * Returns a space-prefixed lower-case string of synonyms from every line that shares a word
	 * with the old keywords, excluding the matched word itself and any word already in the target.
	 * Example: line "CAR AUTOMOBILE" with old "car" and empty target gives " automobile".
	 */
	private String getKeywords(String oldKeywords, String targetKeywords) {
		// Take the old keywords string and convert it to a vector.
		Vector vecOldKeywords = flattenVector(getSynonymsAsVector(oldKeywords));
		
    // Take the target keywords string and convert it to a vector.
    Vector vecTargetKeywords = flattenVector(getSynonymsAsVector(targetKeywords));


		Vector returnVector = new Vector();
		// For each synonyms line check to see if it contains any of the
		// old keywords.
    int index;
    int wordIndex;
    for (index=0; index<SynonymsFileContents.size(); index++) {
			Vector SynonymsLine = (Vector) SynonymsFileContents.get(index);
			for (wordIndex=0; wordIndex<SynonymsLine.size(); wordIndex++) {
				String SynLineItem = (String) SynonymsLine.get(wordIndex);
        // If the old keywords contains a word on a synonyms line then add the
        // rest of the members of that line to the return vector. If the keyword
				// is already included in the return vector or the target keywords
				// don't add it again.
				if (vecOldKeywords.indexOf(SynLineItem.toUpperCase())!=-1) {
					// Words on the line are compared in upper case against the upper-cased result
					// and target lists, so duplicates are found regardless of the case used in the
					// input.
					returnVector = addVectorItemsToVector(SynonymsLine, returnVector, vecTargetKeywords, SynLineItem);
				}
			}
		}
		return getVectorAsString(returnVector);
	}

	/**
	 * Unlike the two-argument form, the matched word itself is kept, so "car" yields " car
	 * automobile".
	 */
	private String getKeywords(String oldKeywords) {
		// Take the old keywords string and convert it to a vector.
		Vector vecOldKeywords = flattenVector(getSynonymsAsVector(oldKeywords));
		
		Vector returnVector = new Vector();
		// For each synonyms line check to see if it contains any of the
		// old keywords.
    int index;
    int wordIndex;
    for (index=0; index<SynonymsFileContents.size(); index++) {
			Vector SynonymsLine = (Vector) SynonymsFileContents.get(index);
			for (wordIndex=0; wordIndex<SynonymsLine.size();wordIndex++) {
				String SynLineItem = (String) SynonymsLine.get(wordIndex);
				// If the old keywords contains a word on a synonyms line then add the 
				// members of that line to the return vector. If the keyword
				// is already included in the return vector don't add it again.
				if (vecOldKeywords.indexOf(SynLineItem.toUpperCase())!=-1) {
					returnVector = addVectorItemsToVector(SynonymsLine, returnVector);
				}
			}
		}
		return getVectorAsString(returnVector);
	}	
	
	private Vector addVectorItemsToVector(Vector src, Vector des, Vector target)	{
		// Add all the items in vector source to vector destination,
		// if the destination or target vector already contains the item then 
		// ignore it.
		int index;
    for (index=0;index<src.size(); index++) {
			if ((des.contains(src.get(index))==false) && (target.contains(src.get(index))==false))
				des.add(((String)src.get(index)).toUpperCase());
		}		
		return des;
	}


  /**
   * The ignore value is compared case-sensitively; both it and the line words come upper-cased
   * from getSynonymsAsVector, so they match.
   */
  private Vector addVectorItemsToVector(Vector src, Vector des, Vector target, String IgnoreValue)	{
    // Add all the items in the vector source to vector destination,
    // if the destination or target vector already contains the item,
    // or the item equals the ignore value, then ignore it.
    int index;
    for (index=0;index<src.size(); index++) {
      String ValueToAdd = (String) src.get(index);
      if ((des.contains(ValueToAdd)==false) && (target.contains(ValueToAdd)==false) && (ValueToAdd.compareTo(IgnoreValue)!=0))
        des.add(((String)src.get(index)).toUpperCase());
    }
    return des;
  }

	private Vector addVectorItemsToVector(Vector src, Vector des)	{
		int index;
    for (index=0;index<src.size(); index++) {
			if (des.contains(src.get(index))==false)
				des.add(((String)src.get(index)).toUpperCase());
		}		
		return des;
	}


	private Vector flattenVector(Vector src)	{
		// Take a vector of vectors and turn it into a one dimensional vector.
		Vector result = new Vector();
    int index;
    int wordIndex;
    for (index=0;index<src.size(); index++) {
			Vector item = (Vector)src.get(index);
			for (wordIndex=0; wordIndex<item.size(); wordIndex++) {
				result.add(((String)item.get(wordIndex)).toUpperCase());
			}
		}		
		return result;
	}	

	/**
	 * Each item is preceded by a space, so the result starts with a space whenever the list is not
	 * empty; callers trim it where needed.
	 */
	private String getVectorAsString(Vector line) {
		String result = "";
    int index;
    for (index=0; index<line.size(); index++) {
			result = result + " " + line.get(index);
		}
		return result.toLowerCase();
	}
	
	private void printVectorofVectors(Vector vec) {
    int index;
    int e;
    for (index=0; index<vec.size(); index++) {
			Vector entry = (Vector)vec.get(index);
			for (e=0; e<entry.size(); e++) {
				String value = (String)entry.get(e);
				System.out.println(e);
			}
		}
	}
	
	
	/**
	 * A quoted term is rebuilt from consecutive space-separated tokens until one ends with a
	 * quote, and it keeps its quotes. Carriage returns from CRLF input are dropped. An
	 * empty string gives an empty list, and a blank line gives an empty line vector.
	 */
	public Vector getSynonymsAsVector(String keywords) {
		// Takes a string and returns a vector of lines, each a vector of words.
		Vector result = new Vector();
		if ("".compareTo(keywords)!=0) {
			// A trailing newline is added so the last line is also picked up by the newline-driven
			// loop.
			if (!keywords.endsWith("\n"))
				keywords=keywords + "\n";
			
			Vector line = null;
			
			int startOfLine = 0;
			int endOfLine;
			while (keywords.indexOf('\n', startOfLine)!=-1) {
				line = new Vector();
				endOfLine = keywords.indexOf('\n', startOfLine);
				String thisLine = keywords.substring(startOfLine, endOfLine);
				String token = "";
				String word = "";
				boolean multipleWord = false;
				// A carriage return from CRLF input splits tokens like a space, so a closing quote
				// before it is still seen.
				StringTokenizer strtok = new StringTokenizer(thisLine, " \r");
				while (strtok.hasMoreTokens()) {
					if (multipleWord)	{
						token = token + " " + strtok.nextToken();
						if (token.endsWith("\""))
							multipleWord = false;
					}	else {
						token = strtok.nextToken();
					}
					
					// A token such as "\"new" opens a multi-word term; "\"car\"" opens and closes
					// in one token, so it is taken as one word.
					if (token.startsWith("\"") && !token.endsWith("\""))
						multipleWord=true;
					
					if (!multipleWord) {
						word = token;
						token = "";
						
						line.add(word.trim().toUpperCase());
					}
				}
				result.add(line);
				startOfLine = endOfLine+1;
			}
		}
		return result;
	}


	/**
	 * Loads a synonyms file from a fixed path and builds a processor without a listener.
	 */
	public static void main(String[] args) {
		try (FileInputStream fis = new FileInputStream("C://temp/Synonyms.txt")) {
			int available = fis.available();
			byte b[] = new byte[available];
			fis.read(b);
			String content = new String(b);
			new KeywordsProcessor(content, null);
		} catch (Exception e) {
			System.out.println(e);
		}

	}


}
