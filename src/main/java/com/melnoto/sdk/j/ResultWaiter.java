/*
 * Holds one callback that receives a LoadResult; the field is final, so it is fixed at
 * construction.
 */
package com.melnoto.sdk.j;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A callback waiting for a [LoadResult].
 */
public final class ResultWaiter {
    public final Function1<LoadResult, Unit> onResult;

    public ResultWaiter(Function1<LoadResult, Unit> onResult) {
        this.onResult = onResult;
    }
}
