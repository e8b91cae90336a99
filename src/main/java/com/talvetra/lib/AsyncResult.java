/*
 * Pairs a typed result field with an exception field, both starting null.
 */
package com.talvetra.lib;

class AsyncResult<Result> {
	Result result;
	Exception exception; 		
	public AsyncResult() {}
}
