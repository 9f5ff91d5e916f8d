package ru.velradex.simplegson;

import java.io.File;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.jetbrains.annotations.NotNull;

/**
 * Names one JSON file. FileReaderStream reads it; the server's slot configs write it.
 */
@Getter
@AllArgsConstructor
public final class SimpleGsonFile {
    @NotNull
    private final File file;
}
