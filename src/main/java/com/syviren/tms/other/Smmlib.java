/*
 * JNA mapping of a native client library: CreateClient returns a handle that Connect,
 * CMGetDeviceKey, Disconnect and FreeClient then take.
 */
package com.syviren.tms.other;

import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

public interface Smmlib extends Library {

	Pointer CreateClient(String key, IntByReference result);

	void FreeClient(Pointer pointer);

	int Connect(Pointer pointer, String url, int port);

	int Disconnect(Pointer pointer);

	int CMGetDeviceKey(Pointer pointer, String number, byte[] key);
}
