// Stand-in for the Gensee live SDK (com.gensee.*), which is not served: the kind of room.
package com.gensee.common;

public enum ServiceType {
	WEBCAST, TRAINING
}
