package com.alberex.fesnuk

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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

fun MainActivity.loadStories() = loadJob(1, ExceptionResultMapper(this, 2))

/** Getter 1: the stories of the user and friends, newest first. */
fun MainActivity.fetchStories() = keep("stories", ApiUtil.callApi(this, "get_stories", emptyMap()).getJSONArray("stories").mapObjects { it })

/** The fetched stories go to DeferredAction3 6, which groups and shows them (showStoryGroups). */
fun MainActivity.showFetchedStories() = kept<List<JSONObject>>("stories")?.let { DeferredAction3(this, Ref.ObjectRef<Any?>().apply { element = it }, 6).invoke() }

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

/** Gets a photo or video for a new story (storyMedia). */
fun MainActivity.pickStoryMedia() = startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), PICK_STORY_MEDIA)

/** Gets the video of a new reel (reelVideo, previewed in reelPreview). */
fun MainActivity.pickReelVideo() = startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK_REEL_VIDEO)

/** Adds a story: a text (on a colour) and optionally a picked image or video. */
fun MainActivity.showAddStory() {
    val text = EditText(this).apply { hint = FeedUtil.localize("Tulis cerita...") }
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)); addView(text) }
    val pick = tv(FeedUtil.localize("Pilih foto atau video"), 14f, MainActivity.BLUE, true).apply { setPadding(0, dp(8), 0, dp(8)); box.addView(this) }
    storyMedia = null
    val dialog = AlertDialog.Builder(this).setTitle(FeedUtil.localize("Cerita baru")).setView(box)
        .setPositiveButton(FeedUtil.localize("Bagikan"), DialogClickDispatcher(this, "", {
            // With a picked file: upload it, then post (DeferredInvoker 0); text alone: post, then reload the bar (DeferredInvoker 17).
            val words = text.text.toString().trim()
            (storyMedia?.let { DeferredInvoker(this, it, words, 0) } ?: DeferredInvoker(this, DeferredAction3(this, Ref.ObjectRef<Any?>(), 11), words, 17)).invoke()
        })).setNegativeButton(FeedUtil.localize("Batal"), IndexedDialogClickListener(this, 1)).show()
    // The picker (getter 25) leaves the form open, so the text stays while a photo or video is chosen.
    pick.setOnClickListener(DialogClickListener(dialog, { ActivityGetter(this, 25).invoke() }, 1))
}

/** Replies to a story in the chat with its author (quoting the story's text); the chat's id goes into chatRef. */
fun MainActivity.replyToStory(user: String, storyText: String, text: String, chatRef: Ref.ObjectRef<*>) = apiBg({
    val id = ApiUtil.callApi(this, "create_chat", mapOf("usernames" to listOf(user))).getString("chat_id")
    @Suppress("UNCHECKED_CAST") (chatRef as Ref.ObjectRef<Any?>).element = id
}, {
    // The reply itself goes out through DeferredInvoker 1 (message to a user's chat).
    DeferredInvoker(this, userNamed(user, user), FeedUtil.localize("Membalas cerita") + (if (storyText.isEmpty()) "" else " \"$storyText\"") + ": " + text, 1).invoke()
}, ResultHandler(4))

/** The viewer: shows the person's stories from the given one, each for STORY_DURATION_MS or its video's length. */
fun MainActivity.openStoryViewer(story: UserStory) {
    viewerStories = storyGroups.firstOrNull { g -> g.any { it.id == story.id } } ?: listOf(story)
    storyIndex = viewerStories.indexOfFirst { it.id == story.id }.coerceAtLeast(0)
    storyOverlay?.let { root.removeView(it) }
    // A tap on the story moves on to the next one (ViewClickDispatcher 0).
    storyOverlay = FrameLayout(this).apply { setBackgroundColor(Color.BLACK); setOnClickListener(ViewClickDispatcher(0, this@openStoryViewer, this)) }
    root.addView(storyOverlay, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    storyOverlay?.let { FrameActionThunk(this, it, 0).invoke() }
    showStory()
}

fun MainActivity.showStory() {
    val overlay = storyOverlay ?: return
    val story = viewerStories[storyIndex]
    overlay.removeAllViews()
    overlay.setBackgroundColor(Color.BLACK)
    releaseStoryPlayer()
    storyToken++
    seenStories.add(story.id)
    ItemValueProvider(this, story, 0).invoke()
    when {
        story.id in storyVideos -> overlay.addView(TextureView(this).apply { surfaceTextureListener = StoryTextureListener(this@showStory, story) }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        story.imageUri != null -> ContainerValueProvider(this, story.imageUri, overlay, 1).invoke()
        else -> overlay.setBackgroundColor(MainActivity.BLUE)
    }
    if (story.text.isNotEmpty()) overlay.addView(tv(story.text, 24f, Color.WHITE, true).apply { gravity = Gravity.CENTER }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    // Taps on the left third go back a story, on the rest forward; the name opens the person's profile.
    val self = Ref.ObjectRef<MainActivity>().apply { element = this@showStory }
    val zones = LinearLayout(this)
    zones.addView(View(this).apply { setOnClickListener(ActionClickListener5(self, 0)) }, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
    zones.addView(View(this).apply { setOnClickListener(ActionClickListener5(self, 1)) }, LinearLayout.LayoutParams(0, MATCH_PARENT, 2f))
    overlay.addView(zones, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    val top = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(8), dp(8), dp(8), dp(8)) }
    storyProgress = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
    top.addView(storyProgress)
    val head = LinearLayout(this)
    head.addView(tv(StringTimestampFunction(story.name, story.time).invoke(" · ") as String, 14f, Color.WHITE, true).apply {
        setOnClickListener(ActionClickListener5(self, 2)); setOnLongClickListener { DialogClickListener2(true, this@showStory, "profile", story.user).onClick(it); true }
    }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
    head.addView(tv("⋯", 20f, Color.WHITE, true).apply { setOnClickListener(IndexedClickListener2(this@showStory, 28)) })
    top.addView(head)
    overlay.addView(top, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    // A tap on the story moves on to the next one, as its timer would.
    overlay.setOnClickListener { IndexRunnable(storyIndex + 1, this).run() }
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

fun MainActivity.nextStory() = IndexRunnable(storyIndex + 1, this).run()

/** Shows the viewer's story at index, or closes the viewer past the last one. */
fun MainActivity.showStoryAt(index: Int) {
    releaseStoryPlayer()
    if (index in viewerStories.indices) { storyIndex = index; showStory() } else closeStoryViewer()
}

/** Goes back (delta -1; the first story starts again) or forward a story in the open viewer. */
fun MainActivity.stepStory(delta: Int) {
    if (storyOverlay == null) return
    if (delta >= 0) return storyAdvance()
    storyIndex = (storyIndex - 1).coerceAtLeast(0)
    showStory()
}

fun MainActivity.openStoryAuthor() {
    val user = viewerStories.getOrNull(storyIndex)?.user ?: return
    closeStoryViewer()
    openPersonProfile(user)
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
    val commentJson = o.optJSONArray("comments")?.mapObjects { it } ?: emptyList()
    return Reel(o.getString("id"), author.getString("username"), author.optString("name"), o.optString("caption"), ApiUtil.optStringOrNull(o, "video_url"),
        time = ApiUtil.parseJakartaDate(o.optString("created_at"))).apply {
        commentJson.forEach { c -> ActionThunk2(8, this, Comment(c.getString("id"), c.getString("user"), c.optString("name"), c.optString("text"),
            ApiUtil.parseJakartaDate(c.optString("created_at")), mutableListOf(), mutableSetOf())).invoke() }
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

/** A failed load is reported (ExceptionResultMapper 5), then offers to try again (MultiArgResultMapper 3). */
fun MainActivity.loadReels() {
    val reported = ExceptionResultMapper(this, 5)
    val retry = MultiArgResultMapper(this, FeedUtil.localize("Reels"), { loadReels(); Unit }, 3)
    loadJob(2, { e: Exception -> if (e !is SessionExpiredException) reported.invoke(e); retry.invoke(e) })
}

/** Getter 2: the reels, in the server's order. */
fun MainActivity.fetchReels() = keep("reels", ApiUtil.callApi(this, "get_reels", emptyMap()).getJSONArray("reels").mapObjects { reelFrom(it) })

/** The fetched reels go to DeferredAction3 7, which orders and shows them (showReelList). */
fun MainActivity.showFetchedReels() = kept<List<Reel>>("reels")?.let { DeferredAction3(this, Ref.ObjectRef<Any?>().apply { element = it }, 7).invoke() }

fun MainActivity.showReelList(loaded: List<Reel>) {
    val order = loaded.map { it.asPost() }.sortedWith(FeedScoreComparator(this, 1)).map { it.id }
    reels = order.map { id -> loaded.first { it.id == id } }
    reelList?.let { LayoutCallback(reels, this).invoke(it) }
}

fun MainActivity.reelCard(reel: Reel, index: Int): LinearLayout {
    val card = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; background = cardBg(); setPadding(dp(8), dp(8), dp(8), dp(8)) }
    card.setOnClickListener(ViewClickDispatcher(11, this, reel))
    val frame = FrameLayout(this).apply { setBackgroundColor(reel.color) }
    reel.videoUri?.let { url ->
        // The cover takes no focus (a VideoView asks for it when built): a focused one would scroll the list down to the last reel.
        val video = VideoView(this).apply { isFocusable = false; clearFocus() }
        val cover = ImageView(this).apply { setBackgroundColor(reel.color) }
        val progress = ProgressBar(this)
        frame.addView(video, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)); frame.addView(cover, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        frame.addView(progress, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        video.setOnPreparedListener(MediaPreparedListener(frame, this, video, cover, progress))
        video.setOnErrorListener(ProgressErrorListener(progress, this, 0))
        video.setVideoPath(url)
    }
    frame.setOnClickListener(FrameClickListener2(frame, this, reel))
    frame.setOnLongClickListener { ActionThunk2(1, this, reel).invoke(); true }
    card.addView(frame, LinearLayout.LayoutParams(MATCH_PARENT, dp(320)))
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
    commentsFrame.setOnLongClickListener { FrameActionThunk(this, commentsFrame, 7).invoke(); true }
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
        addView(input, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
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
        setOnClickListener(ActionClickListener(ActivityGetter(this@showAddReel, 26), 5))
    })
    box.addView(reelPreview, LinearLayout.LayoutParams(MATCH_PARENT, dp(160)))
    reelVideo = null
    val dialog = AlertDialog.Builder(this).setTitle(FeedUtil.localize("Reel baru")).setView(box)
        .setPositiveButton(FeedUtil.localize("Bagikan"), null).setNegativeButton(FeedUtil.localize("Batal"), IndexedDialogClickListener(this, 0)).show()
    // Without a video the form stays open with its caption, as the poll dialog does.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { if (reelVideo != null) dialog.dismiss(); IndexedDialogClickListener(this, 0).onClick(dialog, DialogInterface.BUTTON_POSITIVE) }
}

/** The reel form's buttons: Bagikan publishes the picked video with the caption; Batal drops the picked video. */
fun MainActivity.onReelFormButton(which: Int) {
    val video = reelVideo
    if (which != DialogInterface.BUTTON_POSITIVE) { reelVideo = null; reelPreview?.let { FrameActionThunk(this, it, 5).invoke() } }
    else if (video == null) showToast(FeedUtil.localize("Video wajib diisi"))
    else ActionThunk(Reel("", meUsername.orEmpty(), currentUser?.name.orEmpty(), "", null, time = 0L), reelCaption?.text.toString().trim(), video, this, currentUser!!, 6).invoke()
}

/** Scales the TextureView so the video covers its frame (centre crop). */
fun fitCover(frame: FrameLayout, view: TextureView, player: MediaPlayer) {
    val vw = player.videoWidth.toFloat(); val vh = player.videoHeight.toFloat()
    val fw = frame.width.toFloat(); val fh = frame.height.toFloat()
    if (vw <= 0f || vh <= 0f || fw <= 0f || fh <= 0f) return
    val scale = maxOf(fw / vw, fh / vh)
    view.layoutParams = FrameLayout.LayoutParams((vw * scale).toInt(), (vh * scale).toInt(), Gravity.CENTER)
}

/** A post's video: a 16:9 (AspectRatioLayout) muted looping cover (VideoSurfaceListener) that opens fullscreen on tap. */
fun MainActivity.videoCover(url: String): FrameLayout {
    val frame = AspectRatioLayout(this, 9, 16).apply { setBackgroundColor(Color.BLACK) }
    val texture = TextureView(this)
    val cover = ImageView(this).apply { setBackgroundColor(0xFF263238.toInt()); setImageDrawable(iconDrawable("play", Color.WHITE, 48, true)); scaleType = ImageView.ScaleType.CENTER }
    frame.addView(texture, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)); frame.addView(cover, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    texture.surfaceTextureListener = VideoSurfaceListener(MediaPlayer(), url, this, frame, texture, Ref.BooleanRef(), cover)
    frame.tag = url
    frame.setOnClickListener(ActionClickListener({ openFullscreenVideo(url) }, 6))
    return frame
}

/** The fullscreen player: play/pause, seek bar and "m:ss / m:ss", controls hidden a while after playing starts. */
fun MainActivity.openFullscreenVideo(url: String) {
    val overlay = FrameLayout(this).apply { setBackgroundColor(Color.BLACK); isClickable = true }
    val video = VideoView(this)
    overlay.addView(video, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER))
    val top = LinearLayout(this).apply { setPadding(dp(12), dp(12), dp(12), dp(12)) }
    val bottom = LinearLayout(this).apply { gravity = Gravity.CENTER_VERTICAL; setPadding(dp(12), dp(12), dp(12), dp(12)) }
    val handler = Handler(mainLooper)
    val hideRef = Ref.ObjectRef<Runnable?>()
    val duration = Ref.IntRef()
    val seeking = ValueSupplier2(9).invoke() as Ref.BooleanRef
    val time = tv("0:00 / 0:00", 13f, Color.WHITE).apply { tag = "video_time" }
    val seek = SeekBar(this)
    val playPause = tv("❚❚", 18f, Color.WHITE, true).apply { setOnClickListener(ViewClickDispatcher(10, this@openFullscreenVideo, video)) }
    top.addView(tv("✕", 22f, Color.WHITE, true).apply {
        setOnClickListener(IndexedClickListener2(this@openFullscreenVideo, 23))
    })
    bottom.addView(playPause); bottom.addView(seek, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)); bottom.addView(time)
    overlay.addView(top, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.TOP))
    overlay.addView(bottom, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM))
    overlay.setOnClickListener(ListenerDispatcher(this, Ref.BooleanRef().apply { element = true }, playPause, bottom, top, hideRef, handler))
    seek.setOnSeekBarChangeListener(FullscreenSeekListener(time, this, duration, seeking, bottom, top, hideRef, handler))
    val updater = VideoProgressUpdater(this, seeking, seek, time, duration, handler)
    video.setOnPreparedListener(VideoPreparedListener(this, duration, seek, time, 0, video, handler, updater, time, playPause, top, bottom, hideRef))
    video.setOnCompletionListener(CompletionListener(this, 1))
    video.setOnErrorListener(MediaErrorHandler(this, 1))
    fullscreenVideoView = video
    // The muted reel covers behind the player stop decoding while it is open.
    reelList?.let { ActionThunk2(5, it, { v: VideoView -> v.pause() }).invoke() }
    fullscreenControls = bottom
    root.addView(overlay, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    FrameActionThunk(this, overlay, 6).invoke()
    video.setVideoPath(url)
}

/** A tap on the fullscreen video: shows the controls (hidden again after a while when playing) or hides them at once. */
fun MainActivity.toggleVideoControls(shown: Ref.BooleanRef, playPause: TextView, bottom: LinearLayout, top: LinearLayout, hideRef: Ref.ObjectRef<*>, handler: Handler) {
    @Suppress("UNCHECKED_CAST") val hide = hideRef as Ref.ObjectRef<Runnable?>
    val playing = fullscreenVideoView?.isPlaying == true
    shown.element = bottom.visibility != View.VISIBLE
    if (!shown.element) {
        hide.element?.let { handler.removeCallbacks(it) }
        bottom.visibility = View.GONE; top.visibility = View.GONE
    } else {
        MainActivity.openFullscreenVideoShowControls(hide, handler, bottom, top)
        fullscreenVideoView?.let { video -> bottom.findViewWithTag<TextView>("video_time")?.let { ActionThunk2(2, video, it).invoke() } }
        if (playing) MainActivity.openFullscreenVideoScheduleHideControls(hide, handler, this, bottom, top)
    }
    playPause.text = if (playing) "❚❚" else "▶"
}

/** The view and every view inside it. */
fun View.descendants(): List<View> = listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())
