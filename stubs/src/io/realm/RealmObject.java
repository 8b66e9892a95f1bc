/*
 * Stand-in (stubs/): not Realm's code. The base of the objects that the in-memory Realm keeps.
 */
package io.realm;

public abstract class RealmObject {
}
