/*
 * Puts the FrameSink interface in front of a FrameSinkOwner, forwarding most calls to the owner's
 * static helpers while keeping a little stream state of its own: the pending input format, the
 * stream offset, a copy of the stream list and the last start time. Pausing, flushing and
 * resetting take effect only while the owner reports itself active. Stream entries are queued in
 * the owner keyed by timestamp, and finishPendingInput later rewrites that queue.
 */
package ads.signals.internal;

import android.content.Context;
import android.view.Surface;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

final class FrameSinkProxy implements FrameSink {
  final FrameSinkOwner owner;
  private StreamFormat pendingInput;
  /**
   * Added to every render position and to the position of each registered stream entry; set only
   * through setStreamOffset.
   */
  private long streamOffset;
  private FixedList pendingStreams;
  /**
   * Holds the sentinel -9223372036854775807 when unset; registerInput and onEndOfStream compare
   * against or pass on this sentinel, and onFlushed restores it.
   */
  private long lastStartTimeUs;

  public FrameSinkProxy(FrameSinkOwner outer, Context context, int unused) {
    Objects.requireNonNull(outer);
    this.owner = outer;
    ArgChecks.notNull(context);
    pendingStreams = FixedList.empty();
    lastStartTimeUs = -9223372036854775807L;
  }

  private final void applyStreamChange(StreamFormat input) {
    FrameSinkOwner o = this.owner;
    StreamFormatBuilder format = input.toBuilder();
    // The owner's color adjustment replaces the input's color info on a builder copy, so the
    // original input format is left unchanged.
    format.setColorInfo(FrameSinkOwner.adjustColorInfo(o, input.colorInfo));
    format.build();
    throw null;

  }

  @Override
  public final void flush() {
    FrameSinkOwner o = this.owner;
    if (FrameSinkOwner.isActive(o))
      o.flushPending();

  }

  @Override
  public final boolean flushOnChange(boolean unused) {
    // The argument is ignored; readiness is always checked with false.
    return FrameSinkOwner.checkReady(this.owner, false);
  }

  @Override
  public final void onReset() {
    FrameSinkOwner o = this.owner;
    if (FrameSinkOwner.isActive(o))
      o.resetPending();

  }

  @Override
  public final void setPaused(boolean paused) {
    FrameSinkOwner o = this.owner;
    if (FrameSinkOwner.isActive(o))
      FrameSinkOwner.setPausedInternal(o, paused);

  }

  @Override
  public final void setSpeed(float speed) {
    FrameSinkOwner.setSpeedInternal(this.owner, speed);
  }

  @Override
  public final void setOutputSurface(Surface surface, SurfaceSize sizeInfo) {
    this.owner.setOutputSurface(surface, sizeInfo);
  }

  @Override
  public final Surface getSurface() {
    StateChecks.checkState(false);
    throw null;

  }

  @Override
  public final boolean queueInput(StreamFormat input) {
    return FrameSinkOwner.queueFormat(this.owner, input, 0);
  }

  @Override
  public final void onEndOfStream() {
    FrameSinkOwner o = this.owner;
    // The last start time, which may be the unset sentinel, becomes the owner's final timestamp
    // before the end check.
    FrameSinkOwner.setFinalTimestamp(o, lastStartTimeUs);
    // End of stream is signalled only once the pending count has reached the owner's limit; below
    // it, only the timestamp is recorded.
    if (FrameSinkOwner.getPendingCount(o) >= FrameSinkOwner.getPendingLimit(o))
      FrameSinkOwner.signalEndInternal(o);

  }

  @Override
  public final void signalEndOfInput() {
    this.owner.signalEndOfInput();
  }

  @Override
  public final void finishPendingInput() {
    FrameSinkOwner o = this.owner;
    if (FrameSinkOwner.getPendingStreams(o).size() == 0) {
      // With nothing pending, the owner's stream state is cleared and the queue is not rebuilt.
      FrameSinkOwner.clearStreamState(o);
      return;

    }

    TimestampQueue output = new TimestampQueue(10);
    // Only the first drained entry is adjusted: kinds 0 and 1 are rebuilt as kind 0 with the same
    // position and timestamp, while any other kind clears the owner's stream state but is still
    // queued unchanged.
    boolean adjustOffset = true;
    while (FrameSinkOwner.getPendingStreams(o).size() > 0) {
      StreamEntry item = (StreamEntry) FrameSinkOwner.getPendingStreams(o).poll();
      // Throws NullPointerException if the queue yields a null entry.
      item.getClass();
      if (adjustOffset) {
        int kind = item.kind;
        if (kind == 0 || kind == 1) {
          long position = item.positionUs;
          long time = item.timestampUs;
          item = new StreamEntry(position, 0, time);
        } else {
          FrameSinkOwner.clearStreamState(o);
        }

      }

      output.add(item.timestampUs, item);
      adjustOffset = false;
    }

    // The rebuilt queue of capacity 10 replaces the owner's queue, keeping every entry in drain
    // order under its timestamp.
    FrameSinkOwner.replacePendingStreams(o, output);
  }

  @Override
  public final void clearOutput() {
    this.owner.clearOutputInternal();
  }

  @Override
  public final void render(long positionUs, long timestampNs)
          throws SinkException {
    // For example, a position of 1000 with a stream offset of 500 renders at media time 1500.
    long mediaTimeUs = positionUs + streamOffset;
    FrameSinkOwner.renderInternal(owner, mediaTimeUs, timestampNs);
  }

  @Override
  public final void onStop() {
  }

  @Override
  public final void setListener(FrameListener listener) {
    FrameSinkOwner.setListenerInternal(owner, listener);
  }

  @Override
  public final void setCallback(SinkListener callback, Executor executor) {
    // do nothing
  }

  @Override
  public final void setStreamOffset(long offsetUs) {
    streamOffset = offsetUs;
  }

  @Override
  public final boolean isReady() {
    return false;
  }

  @Override
  public final boolean isEnded() {
    return false;
  }

  @Override
  public final void registerInput(int inputType, StreamFormat input, long lastStartTimeUs, int streamType, List peerList) {
    StateChecks.checkState(false);
    // The peer list is copied, so later changes to the caller's list do not affect setFormats
    // comparisons.
    pendingStreams = FixedList.copyOf(peerList);
    pendingInput = input;
    FrameSinkOwner o = owner;
    FrameSinkOwner.setFinalTimestamp(o, -9223372036854775807L);
    applyStreamChange(input);
    // This reads the field, not the parameter of the same name, which is used only for the entry's
    // position.
    long originalTime = this.lastStartTimeUs;
    boolean finished = FrameSinkOwner.isActive(o);
    // When the owner is active and a start time is set, the key is one past it (5000 gives 5001);
    // when active with no start time, this default is kept; when inactive with a start time set,
    // nothing is queued.
    long mt = -4611686018427387904L;
    if (finished) {
      if (originalTime != -9223372036854775807L)
        mt = originalTime + 1L;
    } else if (originalTime != -9223372036854775807L)
      return;

    // The entry's position is the stream offset plus the given start time, for example 500 + 2000
    // = 2500.
    FrameSinkOwner.getPendingStreams(o).add(mt, new StreamEntry(streamOffset + lastStartTimeUs, streamType, mt));
  }

  @Override
  public final void onStreamIndex(int value) {
    FrameSinkOwner.setStreamIndex(owner, value);
  }

  @Override
  public final boolean queueInputBuffer(long timeUs, TimeCallback callback) {
    StateChecks.checkState(false);
    if (FrameSinkOwner.hasPendingFrames(owner))
      throw null;

    return false;
  }

  @Override
  public final void setFormats(List formats) {
    // An equal list leaves the state alone; only a different list is copied and, if an input
    // format is pending, applied again.
    if (!pendingStreams.equals(formats)) {
      pendingStreams = FixedList.copyOf(formats);
      StreamFormat input = pendingInput;
      if (input != null)
        applyStreamChange(input);

    }

  }

  @Override
  public final void onFlushed(boolean flushOutput) {
    // Clearing the start time first means the next registerInput treats the stream as having no
    // prior start.
    lastStartTimeUs = -9223372036854775807L;
    FrameSinkOwner.flushInternal(owner, flushOutput);
  }
}
