package com.alberex.fesnuk

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/*
 * Stories (the bar above the feed and the timed viewer), reels ordered by reelsScore, and video:
 * muted covers in cards and the fullscreen player with its controls.
 */

const val PICK_STORY_MEDIA = 43
const val PICK_REEL_VIDEO = 44

fun storyFrom(o: JSONObject): UserStory {
    val user = o.getJSONObject("user")
    return UserStory(o.getString("id"), user.getString("username"), user.optString("name"),
        ApiUtil.optStringOrNull(o, "video_url") ?: ApiUtil.optStringOrNull(o, "image_url"), ApiUtil.optStringOrEmpty(o, "text"), ApiUtil.parseJakartaDate(o.optString("created_at")))
}

/** The story bar: "+ Cerita", then one entry per person, unseen first and newest first (ListComparator). */
fun MainActivity.showStoryBar(section: LinearLayout) {
    val bar = LinearLayout(this).apply { setPadding(0, dp(4), 0, dp(4)) }
    section.addView(HorizontalScrollView(this).apply { addView(bar) })
    storyBar = bar
    loadStories()
}

/** Fetches the stories into a ref off the main thread; DeferredAction3 6 groups and shows them (showStoryGroups). */
fun MainActivity.loadStories() = Ref.ObjectRef<Any?>().let { found ->
    apiBg({ found.element = ApiUtil.callApi(this, "get_stories", emptyMap()).getJSONArray("stories").mapObjects { it } }, DeferredAction3(this, found, 6), ExceptionRouter(this, 4))
}

fun MainActivity.showStoryGroups(objects: List<JSONObject>) {
    val stories = objects.map { storyFrom(it) }
    storyVideos.clear(); storyVideos.addAll(objects.filter { !it.isNull("video_url") }.map { it.getString("id") })
    seenStories.addAll(objects.filter { it.optBoolean("seen") }.map { it.getString("id") })
    val groups = ArrayList<List<UserStory>>()
    var rest = stories
    while (rest.isNotEmpty()) {
        // The server lists newest first; reversed, stories of the same second keep their order.
        groups.add(rest.filter { ItemResultMapper(rest[0], 0).invoke(it) == true }.reversed().sortedWith(SortComparator(4)))
        rest = rest.filter { ItemResultMapper(rest[0], 1).invoke(it) == true }
    }
    storyGroups = groups.sortedWith(ListComparator(ListComparator(seenStories, 0), 1))
    fillStoryBar()
}

fun MainActivity.fillStoryBar() {
    val bar = storyBar ?: return
    bar.removeAllViews()
    bar.addView(storyTile("+", FeedUtil.localize("Cerita"), MainActivity.BLUE).apply {
        setOnClickListener(IndexedClickListener2(this@fillStoryBar, 11))
    })
    storyGroups.forEach { group ->
        val unseen = group.any { it.id !in seenStories }
        bar.addView(storyTile(group[0].name.take(1).uppercase(), group[0].name, if (unseen) MainActivity.BLUE else MUTED, group[0].user).apply {
            setOnClickListener(ViewClickDispatcher(5, this@fillStoryBar, group.firstOrNull { it.id !in seenStories } ?: group[0]))
        })
    }
}

fun MainActivity.storyTile(initial: String, label: String, ring: Int, key: String? = null) = LinearLayout(this).apply {
    orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_HORIZONTAL; setPadding(dp(4), 0, dp(4), 0)
    addView(tv(initial, 20f, Color.WHITE, true).apply {
        gravity = Gravity.CENTER; background = roundedBg(ring, 28)
        layoutParams = LinearLayout.LayoutParams(dp(56), dp(56))
    })
    addView(tv(label, 11f, TEXT).apply { maxLines = 1; if (key != null) setOnClickListener(KeyClickListener(this@storyTile, key, 4)) })
}

/** Adds a story: a text (on a colour) and optionally a picked image or video. */
fun MainActivity.showAddStory() {
    val text = EditText(this).apply { hint = FeedUtil.localize("Tulis cerita...") }
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)); addView(text) }
    box.addView(tv(FeedUtil.localize("Pilih foto atau video"), 14f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(8), 0, dp(8))
        setOnClickListener(ActionClickListener({ startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), PICK_STORY_MEDIA) }, 1))
    })
    storyMedia = null
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Cerita baru")).setView(box)
        .setPositiveButton(FeedUtil.localize("Bagikan"), DialogClickDispatcher(this, "", {
            // With a picked file: upload it, then post (DeferredInvoker 0); text alone: post, then reload the bar (DeferredInvoker 17).
            val words = text.text.toString().trim()
            (storyMedia?.let { DeferredInvoker(this, it, words, 0) } ?: DeferredInvoker(this, DeferredAction3(this, Ref.ObjectRef<Any?>(), 11), words, 17)).invoke()
        })).setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

/** The viewer: shows the person's stories from the given one, each for STORY_DURATION_MS or its video's length. */
fun MainActivity.openStoryViewer(story: UserStory) {
    viewerStories = storyGroups.firstOrNull { g -> g.any { it.id == story.id } } ?: listOf(story)
    storyIndex = viewerStories.indexOfFirst { it.id == story.id }.coerceAtLeast(0)
    storyOverlay?.let { root.removeView(it) }
    storyOverlay = FrameLayout(this).apply { setBackgroundColor(Color.BLACK); isClickable = true }
    root.addView(storyOverlay, FrameLayout.LayoutParams(-1, -1))
    showStory()
}

fun MainActivity.showStory() {
    val overlay = storyOverlay ?: return
    val story = viewerStories[storyIndex]
    overlay.removeAllViews()
    releaseStoryPlayer()
    storyToken++
    seenStories.add(story.id)
    ItemValueProvider(this, story, 0).invoke()
    when {
        story.id in storyVideos -> overlay.addView(TextureView(this).apply { surfaceTextureListener = StoryTextureListener(this@showStory, story) }, FrameLayout.LayoutParams(-1, -1))
        story.imageUri != null -> overlay.addView(ImageView(this).apply { loadImage(story.imageUri, this) }, FrameLayout.LayoutParams(-1, -1))
        else -> overlay.setBackgroundColor(MainActivity.BLUE)
    }
    if (story.text.isNotEmpty()) overlay.addView(tv(story.text, 24f, Color.WHITE, true).apply { gravity = Gravity.CENTER }, FrameLayout.LayoutParams(-1, -1))
    val top = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(8), dp(8), dp(8), dp(8)) }
    storyProgress = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
    top.addView(storyProgress)
    val head = LinearLayout(this)
    head.addView(tv(story.name + " · " + FeedUtil.timeAgo(story.time), 14f, Color.WHITE, true), LinearLayout.LayoutParams(0, -2, 1f))
    head.addView(tv("⋯", 20f, Color.WHITE, true).apply { setOnClickListener(IndexedClickListener2(this@showStory, 28)) })
    top.addView(head)
    overlay.addView(top, FrameLayout.LayoutParams(-1, -2))
    if (story.id !in storyVideos) storyStartProgress(STORY_DURATION_MS)
}

/** Fills the progress bar over ms, then moves on; a newer story stops an older ticker. */
fun MainActivity.startStoryProgress(ms: Long) {
    val token = storyToken
    val start = android.os.SystemClock.uptimeMillis()
    storyProgress?.max = ms.toInt()
    val tick = object : Runnable {
        override fun run() {
            if (token != storyToken || storyOverlay == null) return
            val done = android.os.SystemClock.uptimeMillis() - start
            storyProgress?.progress = done.toInt()
            if (done >= ms) storyAdvance() else uiHandler.postDelayed(this, 100)
        }
    }
    uiHandler.post(tick)
}

fun MainActivity.nextStory() {
    releaseStoryPlayer()
    if (storyIndex + 1 < viewerStories.size) { storyIndex++; showStory() } else closeStoryViewer()
}

fun MainActivity.closeStoryViewer() {
    storyToken++
    releaseStoryPlayer()
    storyOverlay?.let { root.removeView(it) }
    storyOverlay = null
    fillStoryBar()
}

fun reelFrom(o: JSONObject): Reel {
    val author = o.getJSONObject("author")
    val comments = o.optJSONArray("comments")?.mapObjects { it } ?: emptyList()
    return Reel(o.getString("id"), author.getString("username"), author.optString("name"), o.optString("caption"), ApiUtil.optStringOrNull(o, "video_url"),
        comments = comments.map { c -> Comment(c.getString("id"), c.getString("user"), c.optString("name"), c.optString("text"),
            ApiUtil.parseJakartaDate(c.optString("created_at")), mutableListOf(), mutableSetOf()) }.toMutableList(),
        time = ApiUtil.parseJakartaDate(o.optString("created_at"))).apply {
        cachedExpanded = o.optInt("like_count")
        if (o.optBoolean("liked")) likes.add("me")
    }
}

/** A reel as a Post, so FeedScoreComparator can rank it by reelsScore. */
fun Reel.asPost() = Post(id, author, authorName, caption, null, time, mutableMapOf("like" to cachedExpanded), comments, "public", null, null, mutableListOf())
    .apply { likeCount = cachedExpanded; commentCount = comments.size }

fun MainActivity.reelScore(post: Post): Double {
    val ageHours = (System.currentTimeMillis() - post.time).coerceAtLeast(0L) / 3_600_000.0
    return (1.0 + post.likeCount + 2.0 * post.commentCount) / (1.0 + ageHours / 24.0)
}

fun MainActivity.showReels(section: LinearLayout) {
    section.addView(tv(FeedUtil.localize("+ Reel"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(8), 0, dp(8)); setOnClickListener(IndexedClickListener2(this@showReels, 12))
    })
    val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    section.addView(list)
    reelList = list
    loadReels()
}

/** Fetches the reels into a ref off the main thread; DeferredAction3 7 orders and shows them (showReelList). */
fun MainActivity.loadReels() = Ref.ObjectRef<Any?>().let { found ->
    apiBg({ found.element = ApiUtil.callApi(this, "get_reels", emptyMap()).getJSONArray("reels").mapObjects { reelFrom(it) } }, DeferredAction3(this, found, 7), ExceptionRouter(this, 4))
}

fun MainActivity.showReelList(loaded: List<Reel>) {
    val order = loaded.map { it.asPost() }.sortedWith(FeedScoreComparator(this, 1)).map { it.id }
    reels = order.map { id -> loaded.first { it.id == id } }
    reelList?.let { list -> list.removeAllViews(); reels.forEachIndexed { i, r -> list.addView(reelCard(r, i)) } }
}

fun MainActivity.reelCard(reel: Reel, index: Int): LinearLayout {
    val card = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; background = cardBg(); setPadding(dp(8), dp(8), dp(8), dp(8)) }
    val frame = FrameLayout(this).apply { setBackgroundColor(reel.color) }
    reel.videoUri?.let { url ->
        val video = VideoView(this)
        val cover = ImageView(this).apply { setBackgroundColor(reel.color) }
        val progress = ProgressBar(this)
        frame.addView(video, FrameLayout.LayoutParams(-1, -1)); frame.addView(cover, FrameLayout.LayoutParams(-1, -1))
        frame.addView(progress, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        video.setOnPreparedListener(MediaPreparedListener(frame, this, video, cover, progress))
        video.setOnErrorListener(ProgressErrorListener(progress, this, 0))
        video.setVideoPath(url)
    }
    frame.setOnClickListener(FrameClickListener2(frame, this, reel))
    card.addView(frame, LinearLayout.LayoutParams(-1, dp(320)))
    card.addView(tv(reel.authorName, 14f, TEXT, true).apply { tag = reel.author; setOnClickListener(IndexedClickListener2(this@reelCard, 22)) })
    if (reel.caption.isNotEmpty()) card.addView(richText(reel.caption).apply { setOnClickListener(IndexedClickListener(this@reelCard, index, 2)) })
    val actions = LinearLayout(this)
    val liked = reel.likes.isNotEmpty()
    actions.addView(tv((if (liked) "♥ " else "♡ ") + reel.cachedExpanded, 15f, if (liked) 0xFFE41E3F.toInt() else MUTED, true).apply {
        setPadding(0, dp(6), dp(16), dp(6))
        setOnClickListener(ActionClickListener(DelayedAction(this@reelCard, reel, !liked, currentUser, 1), 4))
    })
    val comments = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }
    val commentsFrame = FrameLayout(this).apply { addView(comments) }
    actions.addView(tv(FeedUtil.localize("Komentar") + " " + reel.comments.size, 15f, MUTED, true).apply {
        setPadding(0, dp(6), dp(16), dp(6)); setOnClickListener(SwitchClickListener(this@reelCard, comments, reel, commentsFrame, 9))
    })
    card.addView(actions)
    card.addView(commentsFrame)
    return card
}

fun MainActivity.fillReelComments(box: LinearLayout, reel: Reel, frame: FrameLayout) {
    box.removeAllViews()
    reel.comments.sortedWith(SortComparator(3)).forEach { c ->
        box.addView(tv(c.name + ": " + c.text, 13f, TEXT).apply { setPadding(0, dp(4), 0, dp(4)); setOnLongClickListener(LongClickDispatcher(this@fillReelComments, c, frame, reel, 2)) })
    }
    val input = EditText(this).apply { hint = FeedUtil.localize("Tulis komentar...") }
    box.addView(LinearLayout(this).apply {
        addView(input, LinearLayout.LayoutParams(0, -2, 1f))
        addView(tv(FeedUtil.localize("Kirim"), 14f, MainActivity.BLUE, true).apply { setOnClickListener(SwitchClickListener(input, this@fillReelComments, reel, frame, 10)) })
    })
}

fun MainActivity.reelCall(action: String, params: Map<String, Any?>) = apiBg({
    ApiUtil.callApi(this, action, params)
    uiHandler.post(ActivityScrollTask(this, 2))
}, null, ExceptionRouter(this, 12))

fun MainActivity.showAddReel() {
    val caption = EditText(this).apply { hint = FeedUtil.localize("Keterangan") }
    reelCaption = caption
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)); addView(caption) }
    reelPreview = FrameLayout(this)
    box.addView(tv(FeedUtil.localize("Pilih video"), 14f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(8), 0, dp(8))
        setOnClickListener(ActionClickListener({ startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK_REEL_VIDEO) }, 5))
    })
    box.addView(reelPreview, LinearLayout.LayoutParams(-1, dp(160)))
    reelVideo = null
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Reel baru")).setView(box)
        .setPositiveButton(FeedUtil.localize("Bagikan"), DialogClickDispatcher(this, "", {
            reelVideo?.let { ActionThunk(Reel("", meUsername.orEmpty(), currentUser?.name.orEmpty(), "", null, time = 0L), caption.text.toString().trim(), it, this, currentUser!!, 6).invoke() }
                ?: showToast(FeedUtil.localize("Video wajib diisi"))
        })).setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

/** Scales the TextureView so the video covers its frame (centre crop). */
fun fitCover(frame: FrameLayout, view: TextureView, player: MediaPlayer) {
    val vw = player.videoWidth.toFloat(); val vh = player.videoHeight.toFloat()
    val fw = frame.width.toFloat(); val fh = frame.height.toFloat()
    if (vw <= 0f || vh <= 0f || fw <= 0f || fh <= 0f) return
    val scale = maxOf(fw / vw, fh / vh)
    view.layoutParams = FrameLayout.LayoutParams((vw * scale).toInt(), (vh * scale).toInt(), Gravity.CENTER)
}

/** A post's video: a muted looping cover (VideoSurfaceListener) that opens fullscreen on tap. */
fun MainActivity.videoCover(url: String): FrameLayout {
    val frame = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
    val texture = TextureView(this)
    val cover = ImageView(this).apply { setBackgroundColor(0xFF263238.toInt()); setImageDrawable(iconDrawable("play", Color.WHITE, 48, true)); scaleType = ImageView.ScaleType.CENTER }
    frame.addView(texture, FrameLayout.LayoutParams(-1, -1)); frame.addView(cover, FrameLayout.LayoutParams(-1, -1))
    texture.surfaceTextureListener = VideoSurfaceListener(MediaPlayer(), url, this, frame, texture, Ref.BooleanRef(), cover)
    frame.tag = url
    frame.setOnClickListener(ActionClickListener({ openFullscreenVideo(url) }, 6))
    return frame
}

/** The fullscreen player: play/pause, seek bar and "m:ss / m:ss", controls hidden a while after playing starts. */
fun MainActivity.openFullscreenVideo(url: String) {
    val overlay = FrameLayout(this).apply { setBackgroundColor(Color.BLACK); isClickable = true }
    val video = VideoView(this)
    overlay.addView(video, FrameLayout.LayoutParams(-1, -2, Gravity.CENTER))
    val top = LinearLayout(this).apply { setPadding(dp(12), dp(12), dp(12), dp(12)) }
    val bottom = LinearLayout(this).apply { gravity = Gravity.CENTER_VERTICAL; setPadding(dp(12), dp(12), dp(12), dp(12)) }
    val handler = Handler(mainLooper)
    val hideRef = Ref.ObjectRef<Runnable?>()
    val duration = Ref.IntRef()
    val seeking = Ref.BooleanRef()
    val time = tv("0:00 / 0:00", 13f, Color.WHITE)
    val seek = SeekBar(this)
    val playPause = tv("❚❚", 18f, Color.WHITE, true).apply { setOnClickListener(ViewClickDispatcher(10, this@openFullscreenVideo, video)) }
    top.addView(tv("✕", 22f, Color.WHITE, true).apply {
        setOnClickListener(IndexedClickListener2(this@openFullscreenVideo, 23))
    })
    bottom.addView(playPause); bottom.addView(seek, LinearLayout.LayoutParams(0, -2, 1f)); bottom.addView(time)
    overlay.addView(top, FrameLayout.LayoutParams(-1, -2, Gravity.TOP))
    overlay.addView(bottom, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
    overlay.setOnClickListener(ActionClickListener({
        MainActivity.openFullscreenVideoShowControls(hideRef, handler, bottom, top)
        if (video.isPlaying) MainActivity.openFullscreenVideoScheduleHideControls(hideRef, handler, this, bottom, top)
    }, 0))
    seek.setOnSeekBarChangeListener(FullscreenSeekListener(time, this, duration, seeking, bottom, top, hideRef, handler))
    val updater = VideoProgressUpdater(this, seeking, seek, time, duration, handler)
    video.setOnPreparedListener(VideoPreparedListener(this, duration, seek, time, 0, video, handler, updater, time, playPause, top, bottom, hideRef))
    video.setOnCompletionListener(CompletionListener(this, 1))
    video.setOnErrorListener(MediaErrorHandler(this, 1))
    fullscreenVideoView = video
    fullscreenControls = bottom
    root.addView(overlay, FrameLayout.LayoutParams(-1, -1))
    video.setVideoPath(url)
}

/** The view and every view inside it. */
fun View.descendants(): List<View> = listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())
