// Stand-in: io.realm (the served Realm aar holds only native code), see README. Marker of a stored model class.
package io.realm;

public interface RealmModel {
}
