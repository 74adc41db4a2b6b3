// Stand-in for Google Play services: an API that a GoogleApiClient can use.
package com.google.android.gms.common.api;

public class Api<O> {
}
