package ru.velradex.simplegson.streams;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import ru.velradex.simplegson.SimpleGsonFile;

/**
 * The type File reader stream.
 */
public final class FileReaderStream {
    private final File file;

    /**
     * Instantiates a new File reader stream.
     *
     * @param gsonFile the gson file
     */
    public FileReaderStream(SimpleGsonFile gsonFile) {
        this.file = gsonFile.getFile();
    }

    /**
     * Gets json file.
     *
     * @return the json file
     */
    public String getJsonFile() {
        StringBuilder json = new StringBuilder();

        // Every kept line gets a trailing newline, e.g. "{" and "}" give "{\n}\n".
        for (String string: getLines())
            json.append(string).append("\n");

        return json.toString();
    }

    /**
     * Gets lines.
     *
     * @return the lines
     */
    public List<String> getLines() {
        List<String> lines = new ArrayList<>();

        // FileReader decodes with the platform default charset.
        try (FileReader fileReader = new FileReader(file)) {
            Scanner scanner = new Scanner(fileReader);

            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();

                // Empty lines are dropped; lines holding only spaces are kept.
                if (!line.isEmpty())
                    lines.add(line);
            }
        } catch (IOException error) {
            // A missing or unreadable file is only printed, so callers get the lines read so far,
            // possibly none.
            error.printStackTrace();
        }

        return lines;
    }
}
