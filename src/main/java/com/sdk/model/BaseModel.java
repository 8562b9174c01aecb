/*
 * Empty abstract base for model classes, adding no state or behaviour.
 */
package com.sdk.model;

public abstract class BaseModel {
}
