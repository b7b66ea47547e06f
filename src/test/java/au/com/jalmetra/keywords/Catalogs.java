package au.com.jalmetra.keywords;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes and reads the catalog files of the stand-in Cumulus server for the tests.
 */
class Catalogs
{
    static final String KEYWORDS_AND_SYNONYMS = "Record Name\tKeywords\tSynonyms\n"
        + "{3f2504e0-4f89-11d3-9a0c-0305e82c3301}\t{9a82b761-d5a0-11d4-b4e4-0050baeba6c7}\t{3f2504e0-4f89-11d3-9a0c-0305e82c3302}\n";

    /** Points cumulus.home at the folder and writes the catalog there: a header, then one line a record. */
    static File write(File home, String name, String header, String... records) throws IOException
    {
        System.setProperty("cumulus.home", home.getPath());
        File file = new File(home, name + ".tsv");
        Files.write(file.toPath(), (header + String.join("\n", records) + "\n").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
