/*
 * Maps any input to an already completed future holding a PostCaptureController. The controller
 * wraps a capture sequence that the owner's capture pipeline creates from the three stored ints.
 */
package app.capture;

import app.async.AsyncTransform;
import app.async.ImmediateFutures;
import app.futures.ListenableFutureHolder;

import java.util.concurrent.Executor;

public final class ResultTransformer implements AsyncTransform {
    public final SessionConfigUpdater owner;
    public final int first;
    public final int second;
    public final int third;

    public ResultTransformer(SessionConfigUpdater sessionConfigUpdater, int i, int i10, int i11) {
        this.owner = sessionConfigUpdater;
        this.first = i;
        this.second = i10;
        this.third = i11;
    }

    @Override
    public final ListenableFutureHolder apply(Object obj) {
        CaptureSequenceFactory sequenceFactory = this.owner.capturePipeline;
        CaptureSequence captureSequence = sequenceFactory.createCaptureSequence(this.first, this.second, this.third);
        return ImmediateFutures.future(new PostCaptureController(captureSequence, (Executor) sequenceFactory.executor, this.second));
    }
}
