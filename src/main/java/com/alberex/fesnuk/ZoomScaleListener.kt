package com.alberex.fesnuk

import android.view.ScaleGestureDetector

class ZoomScaleListener(val owner: ZoomImageView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // Cancels any pending single tap and the double-tap timer, so a pinch never ends in
        // performClick.
        owner.pendingTap?.let { owner.removeCallbacks(it) }; owner.pendingTap = null; owner.lastTapTime = 0L
        owner.animator?.cancel()
        // Makes the following ACTION_UP skip tap handling.
        owner.suppressTap = true
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Example: scale 4.5 with factor 1.2 clamps to 5, so the applied factor is 5/4.5 ≈ 1.11.
        val target = (owner.scale * detector.scaleFactor).coerceIn(1f, 5f)
        val factor = target / owner.scale
        // At a limit the factor is 1 and the matrix is left untouched.
        if (factor != 1f) {
            owner.matrix.postScale(factor, factor, detector.focusX, detector.focusY)
            owner.scale = target
            owner.clampTranslation()
            owner.setImageMatrix(owner.matrix)
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Ao soltar, se quase não deu zoom, volta pro estado inicial suave.
        if (owner.scale > 1f && owner.scale < 1.05f) owner.animateZoom(1f, owner.width / 2f, owner.height / 2f)
    }
}
