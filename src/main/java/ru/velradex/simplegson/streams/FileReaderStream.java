package ru.velradex.simplegson.streams;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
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
            // Scanner keeps a read error to itself; it is thrown like one from opening the file.
            if (scanner.ioException() != null)
                throw scanner.ioException();
        } catch (IOException error) {
            // A missing or unreadable file fails the read, so callers never take partial content
            // for the whole file.
            throw new UncheckedIOException(error);
        }

        return lines;
    }
}
