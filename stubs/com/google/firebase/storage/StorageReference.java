/*
 * Stand-in for Firebase Storage: only the type, which AddPostFragment declares a field of.
 */
package com.google.firebase.storage;

public class StorageReference {
}
