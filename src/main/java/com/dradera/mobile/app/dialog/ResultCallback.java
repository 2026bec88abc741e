/*
 * Generic callback that receives one result of type T.
 */
package com.dradera.mobile.app.dialog;

public interface ResultCallback<T>
{

	void onResult(T data);
}
