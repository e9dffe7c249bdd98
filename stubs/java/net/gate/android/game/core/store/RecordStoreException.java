// Stand-in for the outside 2D layer (net.gate.android.game), written from its callers.
package net.gate.android.game.core.store;

public class RecordStoreException extends Exception {

	public RecordStoreException(String message) {
		super(message);
	}
}
