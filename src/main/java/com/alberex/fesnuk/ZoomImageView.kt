package com.alberex.fesnuk

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.widget.ImageView
import kotlin.math.abs

/**
 * scale is relative to the fitted size: 1 means the whole image fits, and pinch keeps it within
 * 1..5.
 */
class ZoomImageView(ctx: Context) : ImageView(ctx) {
    /**
     * Mutated in place and pushed with setImageMatrix after every change.
     */
    @JvmField val matrix = Matrix()
    var scale = 1f
    val gestureDetector = ScaleGestureDetector(ctx, ZoomScaleListener(this))
    var lastX = 0f
    var lastY = 0f
    var downX = 0f
    var downY = 0f
    var downTime = 0L
    var lastTapTime = 0L
    var pendingTap: Runnable? = null
    var animator: ValueAnimator? = null
    var suppressTap = false
    var onLongPress: (() -> Unit)? = null
    // Swipe horizontal só com zoom 1x: onSwipeMove recebe o Δx da arrastada; onSwipeEnd, a velocidade em x
    // (0 quando um 2º dedo cancela o swipe).
    // onDoubleTapStart: chamado quando o toque vira arraste horizontal (entra no swipe).
    var onDoubleTapStart: (() -> Unit)? = null
    var onSwipeMove: ((Float) -> Unit)? = null
    var onSwipeEnd: ((Float) -> Unit)? = null
    var dragging = false
    var scrolling = false
    var velocityTracker: VelocityTracker? = null

    /**
     * Without MATRIX, ImageView ignores setImageMatrix.
     */
    init { scaleType = ScaleType.MATRIX }

    /**
     * A new bitmap always refits, discarding zoom and pan.
     */
    override fun setImageBitmap(bm: Bitmap?) { super.setImageBitmap(bm); fitToView() }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Refits only at 1x, so a resize while zoomed keeps the current zoom.
        if (scale == 1f) fitToView()
    }

    // Encaixa a imagem INTEIRA na área visível (centralizada) no zoom 1x.
    fun fitToView() {
        val d = drawable ?: return
        val vw = width.toFloat(); val vh = height.toFloat()
        val dw = d.intrinsicWidth.toFloat(); val dh = d.intrinsicHeight.toFloat()
        // Skips until laid out and the drawable reports a positive intrinsic size.
        if (vw == 0f || vh == 0f || dw <= 0f || dh <= 0f) return
        // Example: 2000x1000 into a 1000x1000 view gives s=0.5, and the 1000x500 result is shifted
        // down 250.
        val s = minOf(vw / dw, vh / dh)
        matrix.reset()
        matrix.postScale(s, s)
        matrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f)
        scale = 1f
        setImageMatrix(matrix)
    }

    // Impede o arrasto de sair do enquadramento; centraliza um eixo se a imagem couber inteira.
    fun clampTranslation() {
        val d = drawable ?: return
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        matrix.mapRect(rect)
        var dx = 0f; var dy = 0f
        val vw = width.toFloat(); val vh = height.toFloat()
        // If the image is narrower than the view it is centred. If wider, neither edge may move
        // inside the view.
        if (rect.width() <= vw) dx = (vw - rect.width()) / 2f - rect.left
        else { if (rect.left > 0) dx = -rect.left; if (rect.right < vw) dx = vw - rect.right }
        if (rect.height() <= vh) dy = (vh - rect.height()) / 2f - rect.top
        else { if (rect.top > 0) dy = -rect.top; if (rect.bottom < vh) dy = vh - rect.bottom }
        if (dx != 0f || dy != 0f) matrix.postTranslate(dx, dy)
    }

    // Anima o zoom de `scale` atual até `target`, em torno do ponto (x, y).
    fun animateZoom(target: Float, x: Float, y: Float) {
        animator?.cancel()
        val initial = scale
        // The previous animation is already cancelled, so an equal target simply stops.
        if (initial == target) return
        val va = ValueAnimator.ofFloat(0f, 1f).apply { duration = 220 }
        va.addUpdateListener { anim ->
            val f = anim.animatedValue as Float
            // Interpolates the absolute scale, then applies only the ratio to the current scale so
            // frames compose.
            val s = initial + (target - initial) * f
            val cur = scale
            // Guards against dividing by zero.
            if (cur > 0f) {
                val factor = s / cur
                matrix.postScale(factor, factor, x, y)
                scale = s
                clampTranslation()
                setImageMatrix(matrix)
            }
        }
        va.start()
        animator = va
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // The detector sees every event first; its isInProgress flag gates the branches below.
        gestureDetector.onTouchEvent(e)
        // A swipe moves this view with its pager, so the swipe and its speed are read on the screen.
        val screen = MotionEvent.obtain(e).apply { setLocation(e.rawX, e.rawY) }
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = e.x; lastY = e.y; downX = e.rawX; downY = e.rawY; downTime = System.currentTimeMillis()
                dragging = false; scrolling = false
                // One tracker per gesture; the previous one is recycled first.
                velocityTracker?.recycle(); velocityTracker = VelocityTracker.obtain(); velocityTracker?.addMovement(screen)
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(screen)
                when {
                    // Já ampliado: arrasta a imagem comum (com clamp).
                    scale > 1f && e.pointerCount == 1 && !gestureDetector.isInProgress -> {
                        matrix.postTranslate(e.x - lastX, e.y - lastY)
                        clampTranslation()
                        setImageMatrix(matrix)
                    }
                    // Zoom 1x com um dedo: eixo DOMINANTE define o modo; uma vez definido, não alterna.
                    // Entra NO swipe só quando decididamente horizontal (dx>24 e dx>1.2·dy); dy>24 → scrolling.
                    scale <= 1f && e.pointerCount == 1 && !gestureDetector.isInProgress -> {
                        val dx = e.rawX - downX; val dy = e.rawY - downY
                        if (!dragging && !scrolling) {
                            // Example: dx 30, dy 20 starts a swipe. dx 30, dy 26 fails 30 > 31.2,
                            // and dy > 24 makes it scrolling.
                            if (abs(dx) > 24f && abs(dx) > abs(dy) * 1.2f) {
                                dragging = true
                                // A swipe cancels any pending single tap.
                                pendingTap?.let { removeCallbacks(it) }; pendingTap = null; lastTapTime = 0L
                                onDoubleTapStart?.invoke()
                            } else if (abs(dy) > 24f) scrolling = true
                        }
                        // dx is measured from the down point, not from the previous move.
                        if (dragging) onSwipeMove?.invoke(dx)
                    }
                }
                // Always updated, so pan deltas are per event.
                lastX = e.x; lastY = e.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> if (dragging) { // 2º dedo cancela o swipe
                dragging = false
                // Velocity 0 tells the listener the swipe was cut short.
                onSwipeEnd?.invoke(0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val vx = velocityTracker?.let { vt ->
                    vt.addMovement(screen); vt.computeCurrentVelocity(1000)
                    vt.xVelocity.also { vt.recycle() }
                } ?: 0f
                velocityTracker = null
                if (dragging) {
                    dragging = false; scrolling = false; suppressTap = false
                    onSwipeEnd?.invoke(vx)
                } else {
                    scrolling = false
                    // A gesture that included a pinch never counts as a tap.
                    val wasPinch = suppressTap; suppressTap = false
                    if (!wasPinch && e.actionMasked == MotionEvent.ACTION_UP) {
                        val dx = e.rawX - downX; val dy = e.rawY - downY
                        // A tap means under 400 ms and under 20 px on each axis.
                        val quick = System.currentTimeMillis() - downTime < 400
                        val isTap = quick && abs(dx) < 20 && abs(dy) < 20
                        if (isTap) {
                            val now = System.currentTimeMillis()
                            // Second tap within 320 ms of the first.
                            if (now - lastTapTime < 320) { // duplo toque → zoom 2.5x ↔ volta ao inicial
                                pendingTap?.let { removeCallbacks(it) }; pendingTap = null; lastTapTime = 0L
                                // Above 1.2x returns to 1; otherwise zooms to 2.5x around the tap
                                // point.
                                val target = if (scale > 1.2f) 1f else 2.5f
                                animateZoom(target, e.x, e.y)
                            } else {
                                lastTapTime = now
                                // With no second tap after 340 ms, performClick fires. This
                                // delay outlasts the 320 ms double-tap window.
                                val r = Runnable { pendingTap = null; lastTapTime = 0L; performClick() } // 1 toque: espera pra ver se vira duplo
                                pendingTap = r
                                postDelayed(r, 340)
                            }
                        }
                    }
                }
            }
        }
        screen.recycle()
        // Consumes every event so this view keeps receiving the whole gesture.
        return true
    }
}
