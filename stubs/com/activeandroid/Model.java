/*
 * Stand-in for ActiveAndroid's com.activeandroid.Model (the ORM base class of the app's models), which is not
 * served. The app keeps its rows itself (MediaRepository) and only uses this type in casts, so it has no members.
 */
package com.activeandroid;

public abstract class Model {
}
