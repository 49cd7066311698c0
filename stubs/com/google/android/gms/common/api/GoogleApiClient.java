// Stand-in for Google Play services' API client, which is not served here. The app only declares
// a field of this type, so it has no members.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
