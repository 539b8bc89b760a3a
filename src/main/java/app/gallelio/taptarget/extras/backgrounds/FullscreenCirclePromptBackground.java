package app.gallelio.taptarget.extras.backgrounds;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions;
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptUtils;

/**
 * A circle centred on the focal that grows until it covers the whole prompt area.
 */
public class FullscreenCirclePromptBackground extends PromptBackground {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF mCentre = new PointF();
    private final Path mPath = new Path();
    private float mBaseRadius;
    private float mRadius;
    private int mBaseColourAlpha;

    @Override
    public void setColour(int colour) {
        mPaint.setColor(colour);
        mBaseColourAlpha = Color.alpha(colour);
    }

    @Override
    public void prepare(@NonNull PromptOptions options, boolean clipToBounds, @NonNull Rect clipBounds) {
        final RectF focalBounds = options.getPromptFocal().getBounds();
        mCentre.set(focalBounds.centerX(), focalBounds.centerY());
        // The farthest corner of the area sets the radius, so the full circle leaves no gap.
        final float dx = Math.max(mCentre.x - clipBounds.left, clipBounds.right - mCentre.x);
        final float dy = Math.max(mCentre.y - clipBounds.top, clipBounds.bottom - mCentre.y);
        mBaseRadius = (float) Math.hypot(dx, dy);
    }

    @Override
    public void update(@NonNull PromptOptions options, float revealModifier, float alphaModifier) {
        mRadius = mBaseRadius * revealModifier;
        mPaint.setAlpha((int) (mBaseColourAlpha * alphaModifier));
        mPath.reset();
        mPath.addCircle(mCentre.x, mCentre.y, mRadius, Path.Direction.CW);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawCircle(mCentre.x, mCentre.y, mRadius, mPaint);
    }

    @Override
    public boolean contains(float x, float y) {
        return PromptUtils.isPointInCircle(x, y, mCentre, mRadius);
    }

    @NonNull
    @Override
    public Path getPath() {
        return mPath;
    }
}
