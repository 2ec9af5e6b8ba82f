/*
 * Hands a finished multi-identifier string to the owning task's listener, running on the thread of
 * that task's Handler.
 */
package de.daltalix.lib;

class MultiIdentifierCallback implements Runnable {

	final MultiIdentifierTask owner;
	final String multiIdentifier;

	MultiIdentifierCallback(MultiIdentifierTask owner, String multiIdentifier) {
		this.owner = owner;
		this.multiIdentifier = multiIdentifier;
	}

	@Override
	public void run() {
		owner.listener.onMultiIdentifier(multiIdentifier);
	}
}
