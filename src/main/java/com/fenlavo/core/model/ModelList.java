package com.fenlavo.core.model;

import java.util.ArrayList;

/**
 * List of models.
 */
public class ModelList<T> extends ArrayList<T> {
}
