// Stand-in for the native walk engine's callback interface; the walk engine reports the same events as the drive engine.
package com.autonavi.wtbt;

import com.autonavi.tbt.IFrameForTBT;

public interface IFrameForWTBT extends IFrameForTBT {
}
