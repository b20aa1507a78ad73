package com.sollario.reader_sdk.component.parser;

/**
 * Thrown for an empty payload, which is not an error but leaves nothing to read.
 */
public class NothingToParseException extends RuntimeException {
    public NothingToParseException(String message) {
        super(message);
    }
}
