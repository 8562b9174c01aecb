package com.fenlavo.net.model;

/**
 * Value of a stream that carries no data.
 */
public enum EmptyResult {
    INSTANCE
}
