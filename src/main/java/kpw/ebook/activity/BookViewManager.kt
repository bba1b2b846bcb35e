/*
 * Shows an EPub book through two WebViews: one is visible while the next chapter loads off screen
 * in the other, and the two are swapped once the new page is laid out. A chapter load runs through
 * PageSlot.loadChapter to the book service, whose callback feeds the chapter HTML into the
 * WebView. When the page finishes, the slot injects the bundled scripts, extracts referenced files
 * and then calls the script-side preparePage. The page scripts answer through JSInterface, which
 * posts each answer to the handler thread, where the slot's pageId must still match before
 * anything runs. Touch gestures become script queries or reader actions, and links, images and
 * media resolve against the unpacked book directory, extracting missing archive entries first.
 */
package kpw.ebook.activity

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import kpw.ebook0.R
import unnamed.FlagSet
import base.Ref
import com.google.android.material.snackbar.Snackbar
import unnamed.BundleUtils
import common.EPubFile
import unnamed.AndroidUtils
import common.JsArrays
import unnamed.JsonUtils
import unnamed.DocumentStorageUtils
import unnamed.BookEntry
import errors.Alerts
import unnamed.OutOfMemoryDetail as OutOfMemoryException
import unnamed.ReaderUtils
import unnamed.ResultCallback2 as ResultCallback
import library.Library
import library.Settings
import unnamed.ColourUtils
import unnamed.BookMetadataHelper
import kpw.ebook.service.EBookService as BookService

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.MessageFormat
import java.util.Locale

import kotlin.math.roundToInt

import kpw.util.view.TouchHandler
import unnamed.ViewUtils

import org.json.JSONArray
import org.json.JSONObject

/**
 * 管理两个交替使用的WebView，用于加载和显示EPub章节页面。
 */
open class BookViewManager(mEPubReader: EPubReader, webView1: WebView, webView2: WebView) {
    private var reader: EPubReader = mEPubReader
    /**
     * 用户点击处文本的偏移量。
     */
    private var offset = -1
    /**
     * 用户点击处选中的文本。
     */
    private var selectedText: String? = null
    /**
     * Returned by getCoverEnabled, which getCoverUri checks before searching inside the book for a
     * cover when the library has no cover file.
     */
    private var coverEnabled: Boolean = false
    /**
     * Counter shared by both slots. PageSlot.invalidate increments it and copies it into the
     * slot's pageId, so each invalidation hands out a new id. Callbacks that carry an older id
     * then find no slot in getPageById.
     */
    private var loadGeneration: Int = 0
    /**
     * Index into pages of the visible slot, 0 or 1. swapPages flips it, and every active or
     * inactive accessor below is derived from it.
     */
    private var activeIndex = 0
    /** 调用 [openPendingLink] 时可以使用的待处理URL链接。 */
    private var pendingLinkUri: Uri? = null
    /** 设置页面时评估的当前搜索查询。 */
    private var searchQuery: String? = null
    /**
     * True while startSearch is running. updateUiState then keeps the busy indicator up with the
     * searching message instead of reporting the page as shown. setSearchHitsForPlayer clears it
     * when the hidden slot reports hits without append.
     */
    private var inSearch: Boolean = false
    /**
     * Set by the tap path for a long press, so that the next getItemsAtPosition result opens the
     * item options rather than the WebView context menu. onItemsAtPosition clears it.
     */
    private var pendingContextMenu: Boolean = false
    /**
     * Recomputed on each touch down by onEdgeZoneUpdate, but only when gesture navigation is
     * active. While it is true, swipes, scrolls and flings are ignored.
     */
    private var inEdgeZone: Boolean = false
    /**
     * Page-turn direction picked from where a tap landed: 1 for the left quarter, -1 for the right
     * quarter, 0 in between. onLinkHrefAtPosition uses it only if no link or popup was hit, and
     * always resets it to 0 afterwards.
     */
    private var edgeScrollDirection: Int = 0
    /**
     * URL of an in-book link's chapter, without the fragment, set only when the link had a # part.
     * While it is non-null, the hidden slot is loading that chapter so onPageReady can ask for
     * aside content at pendingFragment instead of switching chapters straight away.
     */
    private var pendingChapterPath: String? = null
    private var pendingFragment: String? = null
    /**
     * Whether the tapped link was reported as a note reference. onPageReady combines it with
     * setting bit 1024 when asking the script for aside content.
     */
    private var isNoteRef: Boolean = false
    /**
     * Assigned in initTouchHandler, which init runs before any PageSlot exists.
     */
    private lateinit var mTouchHandler: TouchHandler
    /**
     * One instance is registered on both WebViews under the name JSInterface. Subclasses can
     * replace it by overriding getJsInterface.
     */
    private val jsInterface = JSInterface()
    /** 双WebView池，两个槽位以单调generation校验跟踪其当前渲染的页面。 */
    private val pages: Array<PageSlot>

    /**
     * The touch handler is wired first. createPageSlot reads activeIndex, still 0 here, and hides
     * every view except slot 0's, so webView2 starts invisible.
     */
    init {
        this.initTouchHandler()
        this.pages = arrayOf(createPageSlot(0, webView1), createPageSlot(1, webView2))
    }

    val activePage: PageSlot
        get() = pages[activeIndex]
    /**
     * The slot that loads the next chapter off screen; updateUiState swaps it in once its page is
     * prepared.
     */
    val inactivePage: PageSlot
        get() = pages[if (activeIndex == 0) 1 else 0]
    val activeWebView: WebView
        get() = activePage.webView
    val inactiveWebView: WebView
        get() = inactivePage.webView
    /**
     * True after an items query returned a link. openPendingLink must only be called while this
     * holds.
     */
    val hasPendingLink: Boolean
        get() = this.pendingLinkUri != null

    private fun loadMediaSources(id: Int, playerId: String, index: Int, sources: JSONArray?) {
        if (sources != null) {
            val length = sources.length()
            for (i in index until length) {
                val source = sources.optString(i)
                val decoded = Uri.decode(sources.optString(i))
                // The trailing slash makes the remainder a path relative to the unpacked book, the
                // same form the service and File lookups use.
                val prefix = "file://" + reader.getBookDir() + "/"
                if (decoded.startsWith(prefix)) {
                    val path = decoded.substring(prefix.length)
                    // A missing file means the entry has not been extracted from the archive yet.
                    // If no service is bound, nothing more happens for this source.
                    if (!File(reader.getBookDir() + "/" + path).exists()) {
                        val service = reader.getServiceHost().getService(0) as BookService?
                        if (service != null) {
                            Toast.makeText(reader, R.string.kpw_ebook_activity_message_extractMedia, 1).show()
                            val slot = getPageById(id)!!
                            service.loadResources(slot.effectivePath!!, arrayOf(path), reader.getBookDir()!!,
                                reader.getCancellationSignal(), MediaLoadCallback(id, playerId, i, sources))
                        }
                    } else {
                        playMedia(id, playerId, i, source)
                    }
                    // Stops after the first in-book source, whether it played, was queued for
                    // extraction, or could not be requested.
                    return
                }
            }
        }
        Snackbar.make(reader.getSnackbarAnchor(), R.string.kpw_ebook_activity_message_noAudio, 0).setTextMaxLines(3).show()
    }

    /**
     * Flips activeIndex first, because the two view accessors read it. The view that has just
     * become inactive is hidden and the new active one is shown.
     */
    private fun swapPages() {
        activeIndex = if (activeIndex == 0) 1 else 0
        inactiveWebView.visibility = View.INVISIBLE
        activeWebView.visibility = View.VISIBLE
    }

    /**
     * Acts only in paged mode and outside the edge zone. The distance is negated for right-to-left
     * book views, so the same physical fling follows the reading direction.
     */
    private fun onFlingGesture(distance: Int, enabled: Boolean) {
        if (enabled && !inEdgeZone && !reader.isScrollMode()) {
            reader.flingPage(distance * (if (ViewUtils.isRtl(reader.getBookView())) -1 else 1))
        }
    }

    private fun notifyReaderScroll() {
        reader.onFlingEnd()
    }

    private fun filterPlayableVideos(sources: JSONArray?): List<String>? {
        val list: ArrayList<String>?
        if (sources != null) {
            list = ArrayList()
            val length = sources.length()
            for (i in 0 until length) {
                val source = Uri.decode(sources.optString(i))
                if (source.length > 0) {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.setDataAndType(Uri.parse(source), "video/*")
                    if (ReaderUtils.resolveActivityInfo(reader, intent) != null) {
                        list.add(source)
                    }
                }
            }
        } else {
            list = null
        }
        if (list != null) {
            if (list.isEmpty()) {
                return null
            }
            return list
        }
        return null
    }

    /**
     * Converts the point from device to CSS pixels and asks the page script for the link, text and
     * offset there. The answer returns through returnResults and dispatchJsFunction to
     * onItemsAtPosition, which ends the busy state raised here. Nothing happens when primary is
     * false.
     */
    private fun requestItemsAtPosition(x: Float, y: Float, primary: Boolean) {
        val page = activePage
        if (primary) {
            reader.setBusy(true, true, true)
            executeJavascript(page.webView, buildJsCall(page.pageId, true, "kpw.ebook.EPub.getItemsAtPosition",
                deviceToCssPixels(x).toString(), deviceToCssPixels(y).toString()))
        }
    }

    /**
     * Finish events whose ?id no longer matches the slot's loadCount belong to a load that a later
     * one replaced, so they are ignored. When the reader is gone, only the loading flag is
     * cleared, which keeps later loads from queuing forever.
     */
    private fun onPageFinished(slot: PageSlot, url: String) {
        if (!isReaderUnavailable()) {
            if (!slot.isStaleLoad(url)) {
                slot.pageLoaded(url)
            }
            return
        }
        slot.clearLoadingFlag()
    }

    /**
     * Tries the video at index. An in-book file not yet extracted is requested from the service,
     * and VideoSourceCallback plays it or moves on to index + 1. Any other source goes to an
     * external player. The no-video snackbar appears when videos is null, when index is past the
     * end, or when a missing file cannot be requested because no service is bound.
     */
    private fun playVideoSourcesFrom(id: Int, index: Int, videos: List<String>?) {
        var showError = true
        if (videos != null && index < videos.size) {
            val prefix = "file://" + reader.getBookDir() + "/"
            val video = videos[index]
            var play = true
            if (video.startsWith(prefix)) {
                val path = video.substring(prefix.length)
                if (!File(reader.getBookDir() + "/" + path).exists()) {
                    play = false
                    val service = reader.getServiceHost().getService(0) as BookService?
                    if (service != null) {
                        Toast.makeText(reader, R.string.kpw_ebook_activity_message_extractMedia, 1).show()
                        val p = getPageById(id)!!
                        service.loadResources(p.effectivePath!!, arrayOf(path), reader.getBookDir()!!,
                            reader.getCancellationSignal(), VideoSourceCallback(id, index, videos))
                        showError = false
                    }
                }
            }
            if (play) {
                playVideoSource(video)
                showError = false
            }
        }
        if (showError) {
            Snackbar.make(reader.getSnackbarAnchor(), R.string.kpw_ebook_activity_message_noVideo, 0).setTextMaxLines(3).show()
        }
    }

    /**
     * Script entry point: parses the JSON array, keeps the playable videos and starts with the
     * first one.
     */
    private fun playVideoSources(id: Int, jsonStr: String) {
        if (!isSlotUnavailable(getPageById(id))) {
            playVideoSourcesFrom(id, 0, filterPlayableVideos(JsonUtils.parseArray(jsonStr)))
        }
    }

    /**
     * Runs after the script has laid out a prepared page. It records the screen count, tells the
     * reader the chapter is ready, and switches the view to a software layer when the settings ask
     * for it. If the prepared slot was the hidden one, updateUiState swaps it in. A truncated
     * chapter only adds a snackbar.
     */
    private fun onPreparePageComplete(id: Int, screenCount: Int, truncated: Boolean) {
        val p = getPageById(id)
        if (!isSlotUnavailable(p)) {
            reader.setScreenCount(screenCount)
            reader.onChapterPrepared(false, p!!.chapterIndex)
            if (Settings.useSoftwareLayer(reader, reader.getSettings()!!.getInt("flags"))) {
                // Layer type 1 is View.LAYER_TYPE_SOFTWARE. loadDataWithBase sets the layer back
                // to none before each load.
                p.webView.setLayerType(1, null)
            }
            updateUiState(p === activePage)
            if (truncated) {
                Snackbar.make(reader.getSnackbarAnchor(), R.string.chapter_truncated, 0).setTextMaxLines(3).show()
            }
        }
    }

    /**
     * For a slot that was hidden (isActive false), brings it to the front, resets both slots' load
     * state, and cancels and blanks the old page. Unless a search is running, it then ends the
     * busy state and reports the switch. During a search, busy stays on with the searching message
     * and onPageShown is skipped.
     */
    private fun updateUiState(isActive: Boolean) {
        if (!isActive) {
            swapPages()
            clearPendingNavigation()
            inactivePage.cancel(true)
            if (!inSearch) {
                reader.setBusy(false)
                reader.onPageSwitched()
            }
        }
        if (inSearch) {
            reader.setBusy(true, message = reader.getString(R.string.kpw_ebook_activity_message_searching))
            return
        }
        reader.onPageShown()
    }

    /**
     * 从JavaScript接口线程分派回调函数。
     */
    private fun dispatchJsFunction(id: Int, result: String) {
        // Routes a returnResults payload by its functionName. When the slot is gone or the book
        // info is null, nothing runs. For the two tap queries the busy state raised before the
        // call is still cleared, so the UI is not left blocked. Unknown names are ignored.
        val page = getPageById(id)
        val obj = JsonUtils.parseObject(result)
        val functionName = obj?.optString("functionName")
        if (functionName != null && !isSlotUnavailable(page)) {
            when (functionName) {
                "kpw.ebook.EPub.getSpeakText" -> onSpeakText(obj)
                "kpw.ebook.EPub.getAsideContent" -> onAsideContent(obj)
                "kpw.ebook.EPub.getItemsAtPosition" -> onItemsAtPosition(obj)
                "kpw.ebook.EPub.checkForRelayout" -> handleRelayoutCheck(obj)
                "kpw.ebook.EPub.getLinkHrefAtPosition" -> onLinkHrefAtPosition(obj)
            }
        } else if (functionName == "kpw.ebook.EPub.getLinkHrefAtPosition" || functionName == "kpw.ebook.EPub.getItemsAtPosition") {
            reader.setBusy(false)
        }
    }

    /**
     * The script reports positions in CSS pixels; they are scaled to device pixels before reaching
     * the reader. Setting bit 16 selects an animated scroll. The slot is swapped in first if it
     * was hidden, and then progress is updated.
     */
    private fun onScrollTo(id: Int, x: Int, y: Int, screen: Int, orientation: Int, pan: Int, screenCount: Int) {
        val p = getPageById(id)
        if (!isSlotUnavailable(p)) {
            val animate = FlagSet(*intArrayOf(reader.getSettings()!!.getInt("flags"))).hasFlag(16)
            reader.setScreenCount(screenCount)
            reader.setScrollPosition(p!!, toDevicePixels(x), toDevicePixels(y), screen, false, animate)
            updateUiState(p === activePage)
            reader.updateProgress(orientation, screen, pan)
        }
    }

    /**
     * Converts a device-pixel value to CSS pixels and back, then takes the ceiling, so the result
     * matches what the script would compute. Example: at scale 2.0, 7 becomes 3.5 CSS and then
     * 7.0, giving 7.
     */
    private fun roundDevicePixelsUp(px: Int): Int = Math.ceil(scaleToDevice(deviceToCssPixels(px.toFloat()))).toInt()

    private fun clearSearchHits(id: Int) {
        if (!isSlotUnavailable(getPageById(id))) {
            reader.onSearchHitsCleared()
            reader.setBusy(false)
        }
    }

    /**
     * Converts a CSS length such as WebView.contentHeight to device pixels, rounding up. Example:
     * scale 1.5 and 101 give 151.5, returned as 152.
     */
    private fun cssToDeviceCeil(v: Int): Int = Math.ceil(scaleToDevice(v.toDouble())).toInt()

    /**
     * Runs only while the search panel is showing. For the hidden slot, which startSearch loaded
     * for another chapter, append true makes the reader switch to that slot's chapter and prepares
     * the slot for display. Append false ends search mode and gives the panel null hits for that
     * chapter. Hits from the visible slot go straight to the panel.
     */
    private fun setSearchHitsForPlayer(id: Int, hits: IntArray, first: Boolean, append: Boolean) {
        if (isPageHandlerReady()) {
            val p = getPageById(id)
            if (!isSlotUnavailable(p)) {
                if (p === inactivePage) {
                    if (append) {
                        reader.onSearchChapterFound()
                        reader.setChapterIndex(p.chapterIndex)
                        reader.setAnchor(null)
                        reader.setOffset(-1)
                        reader.onChapterPrepared(true, reader.getChapterIndex())
                        p.preparePage(null, -1)
                        return
                    }
                    inSearch = false
                    reader.getSearchPanel()!!.setSearchHits(p.chapterIndex, null, true)
                    return
                }
                reader.getSearchPanel()!!.setSearchHits(p!!.chapterIndex, hits, first)
            }
        }
    }

    /**
     * Swipe handler. In paged mode it turns by the direction, flipped for right-to-left views. In
     * scroll mode it passes 0 to turnPage.
     */
    private fun loadChapterOnGesture(direction: Int, enabled: Boolean) {
        if (enabled && !inEdgeZone) {
            reader.turnPage(if (!reader.isScrollMode()) direction * (if (ViewUtils.isRtl(reader.getBookView())) -1 else 1) else 0)
        }
    }

    /**
     * Scroll-mode drag. Only the vertical delta matters, and it is ignored in the edge zone or in
     * paged mode.
     */
    private fun onScrollGesture(deltaY: Float, reset: Boolean, enabled: Boolean) {
        if (enabled && !inEdgeZone && reader.isScrollMode()) {
            scrollContentBy(deltaY, reset)
        }
    }

    /**
     * When enabled, a long press always proceeds: it marks pendingContextMenu and queries the
     * items at the point. A plain tap is dropped while the reader blocks taps. For a tap, the edge
     * direction is computed first when setting bit 64 is on. The script is then asked for a link
     * or popup at the point, with bit 1024 passed along, and onLinkHrefAtPosition decides the
     * outcome.
     */
    private fun onTouchGesture(x: Float, y: Float, longPress: Boolean, enabled: Boolean) {
        if ((longPress || !reader.isTapBlocked()) && enabled) {
            if (longPress) {
                pendingContextMenu = true
                requestItemsAtPosition(x, y, true)
                return
            }
            if (FlagSet(*intArrayOf(reader.getSettings()!!.getInt("flags"))).hasFlag(64)) {
                val width = activePage.webView.width
                // A quarter of the view width on each side. Example: width 1080 gives edge 270, so
                // x ≤ 270 yields 1, x ≥ 810 yields -1, and anything between yields 0.
                val edge = (width * 0.25).toInt()
                edgeScrollDirection = when {
                    x <= edge -> 1
                    x >= width - edge -> -1
                    else -> 0
                }
            }
            val pageslot = activePage
            val flag = FlagSet(*intArrayOf(reader.getSettings()!!.getInt("flags"))).hasFlag(1024)
            reader.setBusy(true, true)
            executeJavascript(pageslot.webView, buildJsCall(pageslot.pageId, true, "kpw.ebook.EPub.getLinkHrefAtPosition",
                deviceToCssPixels(x).toString(), deviceToCssPixels(y).toString(), flag.toString()))
        }
    }

    /**
     * Applies only under gesture navigation. The point, converted to CSS pixels, counts as the
     * edge zone if it lies within 15 of the top or within 20 of either side of the visible width.
     * Example: visible width 400 makes x ≤ 20 or x ≥ 380 an edge. Otherwise the previous value is
     * kept.
     */
    private fun onEdgeZoneUpdate(x: Float, y: Float) {
        if (ViewUtils.hasGestureNavigation(reader)) {
            val visibleWidth = activePage.visibleWidth
            val cssY = deviceToCssPixels(y).toInt()
            val cssX = deviceToCssPixels(x).toInt()
            inEdgeZone = cssY <= 15 || cssX <= 20 || cssX >= visibleWidth - 20
        }
    }

    /**
     * Reports a script error only while its slot still exists, so errors from cancelled pages stay
     * silent.
     */
    private fun onUnhandledError(id: Int, errorMessage: String) {
        if (!isSlotUnavailable(getPageById(id))) {
            reader.showError(R.string.kpw_ebook_activity_message_bookLoadFailure, Exception(errorMessage))
        }
    }

    private fun scaleToDevice(cssPixels: Double): Double {
        return cssPixels * reader.getScale()
    }

    private fun handleUrlLoading(url: String, noteRef: Boolean = false): Boolean {
        var path = url
        val prefix = "file://" + reader.getBookDir()
        if (url.startsWith(prefix)) {
            val hashIndex = url.indexOf("#")
            if (hashIndex > 0) {
                path = url.substring(0, hashIndex)
            }
            val chapter = getChapterIndexForUrl(path)
            if (chapter >= 0) {
                // A trailing # still counts as a fragment and gives an empty pendingFragment.
                val hasFragment = hashIndex > 0 && hashIndex < url.length
                pendingChapterPath = if (hasFragment) path else null
                pendingFragment = if (hasFragment) url.substring(hashIndex + 1) else null
                isNoteRef = noteRef
                if (pendingChapterPath != null) {
                    reader.setBusy(true, true, true)
                    inactivePage.loadChapterAt(chapter)
                } else {
                    loadChapterPage(chapter)
                }
            } else {
                reader.setBusy(false)
            }
        } else {
            startExternalActivity(Uri.parse(url), null, true)
        }
        return true
    }

    /**
     * Strips the book directory prefix and compares the rest with each chapter's location, both
     * raw and URL-decoded, returning the first match or -1. The URL must start with that prefix; a
     * shorter string makes substring throw.
     */
    private fun getChapterIndexForUrl(url: String): Int {
        val location = url.substring(("file://" + reader.getBookDir() + "/").length)
        val bundle = reader.getBookInfo()!!
        val chapters = BundleUtils.getParcelableArray(bundle, "chapters")
        if (chapters != null) {
            for (i in chapters.indices) {
                val string = (chapters[i] as Bundle).getString("location")
                if (string == location || Uri.decode(string) == location) {
                    return i
                }
            }
        }
        return -1
    }

    private fun openImage(uri: Uri, download: Boolean) {
        val prefix = "file://" + reader.getBookDir() + "/"
        val url = uri.toString()
        var showError = true
        var open = true
        if (download && url.startsWith(prefix)) {
            val path = Uri.decode(url.substring(prefix.length))
            if (!File(reader.getBookDir() + "/" + path).exists()) {
                open = false
                val service = reader.getServiceHost().getService(0) as BookService?
                if (service != null) {
                    service.loadResources(activePage.effectivePath!!, arrayOf(path), reader.getBookDir()!!,
                        reader.getCancellationSignal(), ImageLoadCallback(uri))
                    showError = false
                }
            }
        }
        if (open) {
            if (!startExternalActivity(uri, "image/*", false)) {
                startExternalActivity(uri, null, true)
            }
            showError = false
        }
        if (showError) {
            Snackbar.make(reader.getSnackbarAnchor(), R.string.kpw_ebook_activity_message_noImage, 0).setTextMaxLines(3).show()
        }
    }

    /**
     * Joins href to base and tries the result as given, then with href URL-decoded; returns -1 if
     * neither names a chapter.
     */
    private fun findChapter(base: String, href: String): Int {
        val index = getChapterIndexForUrl("$base/$href")
        if (index >= 0) {
            return index
        }
        return getChapterIndexForUrl(base + "/" + Uri.decode(href))
    }

    /**
     * For file URIs without scoped storage, a chooser is used when an activity accepts the raw
     * file URI. Otherwise the path is converted to a content URI, and a failed conversion leaves
     * null. Other URIs are used directly. Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the
     * receiving app can read content URIs. A null uri gives null.
     */
    private fun createViewIntent(uri: Uri?, type: String?): Intent? {
        if (uri != null) {
            var intent: Intent?
            if (!DocumentStorageUtils.isScopedStorage(reader) && "file" == uri.scheme) {
                intent = Settings.createChooser(reader, buildViewIntent(uri, type, true), type, reader.getString(R.string.kpw_ebook_activity_message_noActivity))
                if (intent == null) {
                    try {
                        intent = buildViewIntent(ColourUtils.toContentUri(reader, File(uri.path!!)), type, false)
                    } catch (e: Throwable) {
                    }
                }
            } else {
                intent = buildViewIntent(uri, type, false)
            }
            intent?.setFlags(1)
            return intent
        }
        return null
    }

    /**
     * Builds an ACTION_VIEW intent carrying the type when one is given. With checkResolvable,
     * returns null when no activity resolves it.
     */
    private fun buildViewIntent(uri: Uri?, type: String?, checkResolvable: Boolean): Intent? {
        if (uri != null) {
            val intent = Intent("android.intent.action.VIEW")
            if (type != null) {
                intent.setDataAndType(uri, type)
            } else {
                intent.setData(uri)
            }
            if (checkResolvable && ReaderUtils.resolveActivityInfo(reader, intent) == null) {
                return null
            }
            return intent
        }
        return null
    }

    /**
     * Connects TouchHandler callbacks to the gesture methods and routes the book view's touch
     * events to the handler. The fling listener is set separately by updateFlingListener, because
     * it depends on scroll mode. A long press reported through onTap leads to item options, while
     * LongPressListener queries without pendingContextMenu, which leads to the context menu.
     */
    private fun initTouchHandler() {
        mTouchHandler = TouchHandler(reader)
        mTouchHandler.setTapListener(object : TouchHandler.TapListener {
            override fun onTap(x: Float, y: Float, longPress: Boolean, enabled: Boolean) {
                onTouchGesture(x, y, longPress, enabled)
            }

            override fun onDown(x: Float, y: Float) {
                onEdgeZoneUpdate(x, y)
            }
        })
        mTouchHandler.setLongPressListener(object : TouchHandler.LongPressListener {
            override fun onLongPress(x: Float, y: Float, enabled: Boolean) {
                requestItemsAtPosition(x, y, enabled)
            }
        })
        mTouchHandler.setScrollListener(object : TouchHandler.ScrollListener {
            override fun onSwipe(direction: Int, enabled: Boolean) {
                loadChapterOnGesture(direction, enabled)
            }

            override fun onScroll(deltaX: Float, deltaY: Float, reset: Boolean, enabled: Boolean) {
                onScrollGesture(deltaY, reset, enabled)
            }
        })
        mTouchHandler.setEdgeSwipeListener(object : TouchHandler.EdgeSwipeListener {
            override fun onEdgeSwipe(value: Int, enabled: Boolean) {
                updateReadingPosition(value, enabled)
            }
        })
        reader.getBookView().setOnTouchListener { _, event ->
            mTouchHandler.onTouchEvent(event)
        }
    }

    /**
     * Prepares a WebView for book pages. JavaScript and file access are turned on, and the
     * JSInterface bridge is registered. Scrollbars and focus are turned off, and console output is
     * swallowed. A WebViewClient routes resource hooks, finish events, archive interception and
     * link clicks back to the slot and to this manager. Only index 0 stays visible at first.
     */
    private fun createPageSlot(index: Int, webView: WebView): PageSlot {
        val item = PageSlot(webView)
        if (index != activeIndex) {
            webView.visibility = View.INVISIBLE
        }
        // Cache mode 2 is WebSettings.LOAD_NO_CACHE, so chapter files always come from disk or the
        // archive.
        webView.settings.cacheMode = 2
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        if (Build.VERSION.SDK_INT >= 22) {
            webView.settings.mediaPlaybackRequiresUserGesture = false
        }
        // Page scripts call back through this name, limited to the @JavascriptInterface methods of
        // JSInterface.
        webView.addJavascriptInterface(getJsInterface(), "JSInterface")
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.isFocusable = false
        webView.webChromeClient = BookViewManagerConsoleLogger()
        webView.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView, url: String) {
                item.onResourceLoad(url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                this@BookViewManager.onPageFinished(item, url)
            }

            // Lets the slot stream entries straight out of the archive; a null response leaves the
            // request to the WebView.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                val url = request.url.toString()
                return item.shouldInterceptUrl(url)
            }

            // Every navigation is consumed here, so links never replace the chapter inside the
            // WebView.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = Uri.decode(request.url.toString())
                return handleUrlLoading(url, false)
            }

            // The deprecated string overloads keep the default behaviour.
            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        // View.setOnScrollChangeListener exists only from API 23, so older devices run without the
        // scroll guard.
        if (Build.VERSION.SDK_INT >= 23) {
            // 只允许程序设置的滚动位置，其他滚动恢复到原位置
            webView.setOnScrollChangeListener { _, x, y, oldX, oldY ->
                val p = item.scrollPoint
                // scrollPoint is written through setScroll before every programmatic scrollTo, so
                // only those scrolls match it. Any other scroll is reverted to the previous
                // position.
                if (x != p.x || y != p.y) {
                    webView.scrollTo(oldX, oldY)
                }
            }
        }
        // Needed so that onItemsAtPosition's openContextMenu can show a menu for this view.
        reader.registerForContextMenu(webView)
        return item
    }

    /**
     * The result is passed to the page script in preparePage. onContinuePreparePage posts the
     * visual state callback through WebViewCompat.
     */
    private fun supportsVisualStateCallback(): Boolean = WebViewFeature.isFeatureSupported("VISUAL_STATE_CALLBACK")

    /**
     * Runs once a slot's content and resources are ready without a scroll target. While the search
     * panel shows and a query is set, the slot is searched with its page id. Otherwise, if a
     * fragment link is pending, the script is asked for aside content at that fragment, and the
     * answer arrives in onAsideContent.
     */
    private fun onPageReady(slot: PageSlot) {
        if (isPageHandlerReady() && searchQuery != null) {
            slot.markSearchHits(searchQuery!!, true)
            return
        }
        if (pendingChapterPath != null) {
            val flag = FlagSet(*intArrayOf(reader.getSettings()!!.getInt("flags"))).hasFlag(1024)
            slot.requestAsideContent(pendingFragment!!, isNoteRef && flag)
        }
    }

    /**
     * Runs only for a live slot. src and type are JSON-quoted so they arrive as string literals.
     */
    private fun playMedia(id: Int, src: String, index: Int, type: String) {
        val p = getPageById(id)
        if (!isSlotUnavailable(p)) {
            executeJavascript(p!!.webView, buildJsCall(id, false, "kpw.ebook.EPub.playMedia", JSONObject.quote(src), index.toString(), JSONObject.quote(type)))
        }
    }

    private fun playVideoSource(video: String) {
        startExternalActivity(Uri.parse(video), "video/*", true)
    }

    /**
     * 按索引加载章节页面。
     */
    private fun loadChapterPage(index: Int) {
        // Anchor and offset are cleared before loading, so no earlier position carries into the
        // new chapter.
        reader.setAnchor(null)
        reader.setChapterIndex(index)
        reader.setOffset(-1)
        reader.loadChapter(false)
    }

    /**
     * Resets both slots without cancelling them and drops any pending fragment link.
     */
    private fun clearPendingNavigation() {
        pages[0].reset(false, false)
        pages[1].reset(false, false)
        pendingChapterPath = null
        pendingFragment = null
    }

    /**
     * A reported relayout true recreates the activity; anything else tells the reader the layout
     * stands. The watchdog result from executeJavascript has no results object, so it counts as no
     * relayout.
     */
    private fun handleRelayoutCheck(results: JSONObject) {
        val checkResults = results.optJSONObject("results")
        if (checkResults != null && checkResults.optBoolean("relayout", false)) {
            reader.recreate()
            return
        }
        reader.onLayoutChecked()
    }

    /**
     * Waits until the WebView has drawn its current state before telling the script to continue,
     * so preparation resumes only after the earlier layout reached the screen. Request id 1 is
     * simply echoed back to the callback.
     */
    private fun onContinuePreparePage(id: Int, text: String?, pageCount: Int) {
        val p = getPageById(id)
        if (!isSlotUnavailable(p)) {
            WebViewCompat.postVisualStateCallback(p!!.webView, 1L) {
                p.continuePreparing(text, pageCount)
            }
        }
    }

    /**
     * Edge swipes reach the reader only when enabled and once settings have loaded.
     */
    private fun updateReadingPosition(value: Int, enabled: Boolean) {
        if (enabled && reader.getSettings() != null) {
            reader.onEdgeSwipe(value)
        }
    }

    /**
     * Shared failure path: pending navigation is dropped first. With no exception and
     * restoreScroll false, only the busy state ends. Otherwise the error is shown, with the
     * exception when there is one, and both slots are cancelled and blanked.
     */
    private fun handleError(e: Throwable?, restoreScroll: Boolean = true, messageRes: Int = R.string.kpw_ebook_activity_message_bookLoadFailure) {
        clearPendingNavigation()
        if (e == null && !restoreScroll) {
            reader.setBusy(false)
            return
        }
        if (e != null) {
            reader.showError(messageRes, e)
        } else {
            reader.showErrorMessage(messageRes)
        }
        cancelAll()
    }

    /**
     * True only while the search panel exists and is showing; every search step checks it.
     */
    private fun isPageHandlerReady(): Boolean {
        return reader.getSearchPanel() != null && reader.getSearchPanel()!!.isShowing()
    }

    /**
     * Answers requestAsideContent for the hidden slot. When content is found, it is shown as a
     * popup and the hidden slot is cancelled and blanked, leaving the visible page untouched. When
     * none is found, the link acts as navigation: the hidden slot already holds the chapter, so it
     * is prepared at the fragment and onPreparePageComplete swaps it in.
     */
    private fun onAsideContent(result: JSONObject) {
        val obj = result.optJSONObject("results")!!
        val content = JsonUtils.getString(obj, "asideContent", null)
        val slot = inactivePage
        if (content != null) {
            reader.setBusy(false)
            reader.showPopup(Uri.decode(content))
            slot.reset(true, true)
            return
        }
        reader.setChapterIndex(slot.chapterIndex)
        reader.prepareChapterSwitch()
        slot.chapterContent = null
        slot.preparePage(pendingFragment, -1)
        reader.setPageLoading(true)
        pendingChapterPath = null
        pendingFragment = null
    }

    /**
     * Stores the link, decoded text and offset found at the pressed point; hasPendingLink,
     * getSelectedText, getOffset and openPendingLink read them later. A JSON null is mapped to
     * Kotlin null before decoding. Subclasses see the raw results, and then either item options or
     * the WebView context menu opens.
     */
    private fun onItemsAtPosition(result: JSONObject) {
        reader.setBusy(false)
        val obj = result.optJSONObject("results")!!
        val link = if (!obj.isNull("link")) JsonUtils.getString(obj, "link", null) else null
        val text = if (!obj.isNull("text")) JsonUtils.getString(obj, "text", null) else null
        pendingLinkUri = if (link != null) Uri.parse(Uri.decode(link)) else null
        selectedText = if (text != null) Uri.decode(text) else null
        this.offset = obj.optInt("offset", -1)
        onResultsReceived(obj)
        if (pendingContextMenu) {
            pendingContextMenu = false
            reader.showItemOptions()
            return
        }
        reader.openContextMenu(activeWebView)
    }

    /**
     * Decides what a tap does, in priority order. A note popup comes first, then a link, then, if
     * the script did not handle the tap itself, an edge page turn or toggling the controls in the
     * middle.
     */
    private fun onLinkHrefAtPosition(result: JSONObject) {
        reader.setBusy(false)
        val obj = result.optJSONObject("results")!!
        val link = if (!obj.isNull("link")) JsonUtils.getString(obj, "link", null) else null
        val note = if (!obj.isNull("popup")) JsonUtils.getString(obj, "popup", null) else null
        val tapHandled = !obj.isNull("tapHandled") && obj.optBoolean("tapHandled")
        if (note != null) {
            reader.showPopup(Uri.decode(note))
        } else if (link != null) {
            val decoded = Uri.decode(link)
            // javascript: links run in the visible page after the 11-character scheme is stripped.
            // Other links go through handleUrlLoading with the script's note-reference flag.
            if (decoded.startsWith("javascript:")) {
                executeJavascript(activeWebView, decoded.substring(11))
            } else {
                handleUrlLoading(decoded, obj.optBoolean("isNoteRef", false))
            }
        } else if (!tapHandled) {
            if (edgeScrollDirection != 0) {
                reader.turnPage(edgeScrollDirection * (if (ViewUtils.isRtl(reader.getBookView())) -1 else 1))
            } else {
                reader.toggleControls()
            }
        }
        edgeScrollDirection = 0
    }

    /**
     * Forwards the script's screen, page and offset numbers, with offset -1 when absent, and tells
     * the reader whether the slot is the visible one.
     */
    private fun handlePageData(id: Int, result: String) {
        val p = getPageById(id)
        val obj = JsonUtils.parseObject(result)
        if (obj != null && !isSlotUnavailable(p)) {
            val screenNum = obj.optInt("screenNum")
            val pageNum = obj.optInt("pageNum")
            val offset = obj.optInt("offset", -1)
            reader.onPageData(p!!, screenNum, pageNum, offset, p === activePage)
        }
    }

    /**
     * Builds parallel arrays from the phrases: offsets[i], nextOffsets[i] and the decoded text i
     * describe the same phrase. With no phrases, both arrays are empty and texts is null. Example:
     * three phrases give arrays of length 3 and three texts.
     */
    private fun onSpeakText(result: JSONObject) {
        val obj = result.optJSONObject("results")!!
        val ttsId = obj.optInt("ttsId")
        val phrases = obj.optJSONArray("phrases")
        val count = phrases?.length() ?: 0
        val offsets = IntArray(count)
        val nextOffsets = IntArray(count)
        val texts: ArrayList<String>? = if (count > 0) ArrayList() else null
        for (i in 0 until count) {
            val phrase = phrases!!.optJSONObject(i)
            offsets[i] = phrase.optInt("offset")
            nextOffsets[i] = phrase.optInt("nextOffset")
            texts!!.add(Uri.decode(phrase.optString("text")))
        }
        reader.onSpeakText(ttsId, texts?.toTypedArray(), offsets, nextOffsets)
    }

    /**
     * Parses the JSON sources on the handler thread and starts the scan at the index the script
     * asked for.
     */
    private fun loadMediaFromJsonString(id: Int, playerId: String, index: Int, sourcesJson: String) {
        if (!isSlotUnavailable(getPageById(id))) {
            loadMediaSources(id, playerId, index, JsonUtils.parseArray(sourcesJson))
        }
    }

    /**
     * Any failure to start is swallowed, including a null intent from createViewIntent or no
     * matching activity. Returns whether startActivity succeeded, and shows the no-activity
     * snackbar only when showError is set.
     */
    private fun startExternalActivity(uri: Uri, type: String?, showError: Boolean): Boolean {
        var started = false
        try {
            reader.startActivity(createViewIntent(uri, type))
            started = true
        } catch (e: Throwable) {
        }
        if (!started && showError) {
            Snackbar.make(reader.getSnackbarAnchor(), R.string.kpw_ebook_activity_message_noActivity, 0).setTextMaxLines(3).show()
        }
        return started
    }

    /**
     * Divides by the reader scale. Example: scale 2.0 turns 300 device pixels into 150.0 CSS
     * pixels.
     */
    protected fun deviceToCssPixels(v: Float): Double = (v / reader.getScale()).toDouble()

    /**
     * Cancelling with clearPending retires both pageIds, drops queued loads and blanks both views.
     */
    fun cancelAll() {
        pages[0].cancel(true)
        pages[1].cancel(true)
    }

    /**
     * Moves the hidden WebView to child index 0 of the container and makes it visible; activeIndex
     * stays the same.
     */
    fun attachWebViewTo(webViewContainer: ViewGroup) {
        val view = inactiveWebView
        ViewUtils.removeView(webViewContainer, view)
        ViewUtils.addView(webViewContainer, view, 0)
        view.visibility = View.VISIBLE
    }

    /**
     * The cancel scripts run before the WebViews are destroyed. Neither view can be used after
     * this.
     */
    fun destroy() {
        cancelAll()
        pages[0].destroy()
        pages[1].destroy()
    }

    /**
     * Runs the script without waiting for its value; results come back through JSInterface. A
     * positive delayMs arms a watchdog that captures the visible slot's pageId. If the visible
     * page has changed when the delay ends, a result holding only functionName is dispatched for
     * the current page, so the waiting handler still runs. Example: checkForRelayout uses 2000 ms.
     */
    protected fun executeJavascript(webView: WebView, javascript: String, functionName: String? = null, delayMs: Long = 0L) {
        webView.evaluateJavascript(javascript, null)
        if (delayMs > 0L) {
            val id = activePage.pageId
            reader.getServiceHost().getHandler().postDelayed({
                // 页面已更换时，以无结果的回调代替
                if (id != activePage.pageId) {
                    val obj = JSONObject()
                    JsonUtils.put(obj, "functionName", functionName)
                    dispatchJsFunction(activePage.pageId, obj.toString())
                }
            }, delayMs)
        }
    }

    /**
     * Converts CSS to device pixels, rounding down. Example: scale 1.5 and 101 give 151.
     */
    protected fun toDevicePixels(v: Int): Int = Math.floor((v * reader.getScale()).toDouble()).toInt()

    /**
     * Extra script paths handed to preparePage as a JS array; the base class passes none.
     */
    protected open fun getExtraScripts(): Array<String?>? = null

    /**
     * Builds a call to kpw.ebook.Utils.callFunction that is skipped while window.kpw is undefined.
     * Arguments are inserted verbatim, so strings must already be quoted and encoded, and a null
     * argument becomes the literal null. Example: (3, false, "f", "2") gives if (window.kpw)
     * {kpw.ebook.Utils.callFunction(3,false,"f",2);}
     */
    protected fun buildJsCall(pageId: Int, returnsResult: Boolean, functionName: String, vararg args: String?): String {
        val builder = StringBuilder("if (window.kpw) {").append("kpw.ebook.Utils.callFunction").append("(").append(pageId)
            .append(",").append(returnsResult).append(",").append("\"").append(functionName).append("\"")
        args.forEach { builder.append(",").append(it) }
        return builder.append(");}").toString()
    }

    /**
     * Requires a link from the last items query, checked with hasPendingLink. The link is opened
     * as an image and extracted first if needed.
     */
    fun openPendingLink() {
        openImage(pendingLinkUri!!, true)
    }

    /**
     * Service callbacks check this before touching views, because the host or the book info can go
     * away while a request is running.
     */
    protected fun isReaderUnavailable(): Boolean {
        return reader.getServiceHost().isDestroyed() || reader.getBookInfo() == null
    }

    /**
     * A null slot means the callback's pageId belongs to a page that was cancelled or replaced.
     */
    protected fun isSlotUnavailable(slot: PageSlot?): Boolean {
        return slot == null || reader.getBookInfo() == null
    }

    /**
     * Flings only matter in paged mode, so in scroll mode the listener is removed. This must be
     * called again whenever the mode changes.
     */
    fun updateFlingListener() {
        val listener: TouchHandler.FlingListener? = if (!reader.isScrollMode()) object : TouchHandler.FlingListener {
            override fun onFlingEnd(finished: Boolean) {
                notifyReaderScroll()
            }

            override fun onFling(distance: Int, enabled: Boolean) {
                onFlingGesture(distance, enabled)
            }
        } else null
        mTouchHandler.setFlingListener(listener)
    }

    /**
     * Maps a callback's pageId to the slot that currently owns it. Ids retired by invalidate map
     * to null.
     */
    protected fun getPageById(id: Int): PageSlot? {
        if (activePage.pageId == id) {
            return activePage
        }
        if (inactivePage.pageId == id) {
            return inactivePage
        }
        return null
    }

    protected fun getReader(): EPubReader = reader

    open fun getCoverEnabled(): Boolean = coverEnabled

    protected open fun getJsInterface(): JSInterface = jsInterface

    fun getOffset(): Int = offset

    fun getSelectedText(): String? = selectedText

    /**
     * Picks the chapter and loads it into the hidden slot at the reader's anchor and offset. A
     * pending location is resolved to a chapter; when it is unknown, the current chapter stays but
     * loses its anchor. A pending position sets both chapter and screen. Otherwise the current
     * chapter reloads. Each pending value is cleared once used.
     */
    fun loadCurrentChapter(restoreScroll: Boolean) {
        activeWebView.clearCache(true)
        val useCurrent: Boolean
        if (reader.getPendingLocation() != null) {
            val base = "file://" + reader.getBookDir()
            val location = reader.getPendingLocation()!!
            val index = findChapter(base, location)
            if (index >= 0) {
                reader.setChapterIndex(index)
                reader.setOffset(-1)
                useCurrent = false
            } else {
                reader.setAnchor(null)
                useCurrent = true
            }
            reader.setPendingLocation(null)
        } else if (reader.getPendingPosition() != null) {
            val position = reader.getPendingPosition()!!
            // The position must contain a colon. Example: "4:12" selects chapter 4 and pending
            // screen 12.
            val parts = position.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            reader.setPendingScreen(parts[1].toInt(), reader.selectChapter(parts[0].toInt()))
            reader.setAnchor(null)
            reader.setPendingPosition(null)
            useCurrent = false
        } else {
            useCurrent = true
        }
        if (useCurrent) {
            reader.selectChapter(reader.getChapterIndex())
        }
        // The visible slot is reset without cancelling, so it keeps showing until the hidden one
        // is swapped in.
        activePage.reset(true, false)
        inactivePage.loadChapterAtScreen(reader.getChapterIndex(), reader.getAnchor(), reader.getOffset(), restoreScroll)
    }

    /**
     * This and the wrappers below send commands to the visible slot's script, with arguments as JS
     * literals.
     */
    fun requestPageData(cssFixup: Boolean) {
        executeJavascript(activeWebView, buildJsCall(activePage.pageId, false, "kpw.ebook.EPub.getPageData", cssFixup.toString()))
    }

    fun gotoNextScreen() {
        executeJavascript(activeWebView, buildJsCall(activePage.pageId, false, "kpw.ebook.EPub.gotoNextScreen"))
    }

    fun onHostPause() {
        val page = activePage
        executeJavascript(page.webView, buildJsCall(page.pageId, false, "kpw.ebook.EPub.onHostPause"))
    }

    fun onHostStop() {
        val page = activePage
        executeJavascript(page.webView, buildJsCall(page.pageId, false, "kpw.ebook.EPub.onHostStop"))
    }

    fun getActiveScrollY(): Int = activeWebView.scrollY

    fun requestSpeakText(start: Int, length: Int) {
        val page = activePage
        executeJavascript(page.webView, buildJsCall(page.pageId, true, "kpw.ebook.EPub.getSpeakText", start.toString(), length.toString()))
    }

    fun gotoPreviousScreen() {
        executeJavascript(activeWebView, buildJsCall(activePage.pageId, false, "kpw.ebook.EPub.gotoPreviousScreen"))
    }

    fun gotoOffset(offset: Int, exact: Boolean) {
        executeJavascript(activeWebView, buildJsCall(activePage.pageId, false, "kpw.ebook.EPub.gotoOffset", offset.toString(), exact.toString(), "true"))
    }

    /**
     * Both views get the colour so that the hidden one already matches when it is swapped in.
     */
    fun setBackgroundColor(color: Int) {
        activeWebView.setBackgroundColor(color)
        inactiveWebView.setBackgroundColor(color)
    }

    fun gotoPage(page: Int) {
        executeJavascript(activeWebView, buildJsCall(activePage.pageId, false, "kpw.ebook.EPub.gotoPage", page.toString(), "true"))
    }

    fun gotoScreen(screen: Int) {
        executeJavascript(activeWebView, buildJsCall(activePage.pageId, false, "kpw.ebook.EPub.gotoScreen", screen.toString()))
    }

    fun clearSearchMode() {
        this.inSearch = false
    }

    /**
     * 按给定的距离滚动内容。
     */
    fun scrollContentBy(delta: Float, reset: Boolean) {
        // In device pixels, a positive delta moves y toward 0. A negative delta moves it down,
        // capped at content height minus view height and never below 0. Example: content 5000,
        // view 1800, y 3100 and delta -200 give 3300, which is capped to 3200.
        val p = activePage
        val web = p.webView
        val pos = p.scrollPoint
        var y = pos.y
        if (delta > 0.0f) {
            y = roundDevicePixelsUp(y - delta.roundToInt()).coerceAtLeast(0)
        } else if (delta < 0.0f) {
            val height = web.height
            val contentHeight = cssToDeviceCeil(web.contentHeight)
            y = roundDevicePixelsUp(pos.y - delta.roundToInt()).coerceAtMost((contentHeight - height).coerceAtLeast(0))
        }
        // Only a real change resets the script's scroll state and records scrollPoint before
        // scrollTo, so the scroll guard accepts the move. It also marks the reader as scrolled.
        if (y != pos.y) {
            if (reset) {
                executeJavascript(activeWebView, buildJsCall(p.pageId, false, "kpw.ebook.EPub.resetScroll"))
            }
            p.setScroll(pos.x, y)
            web.scrollTo(pos.x, y)
            reader.setScrolled(true)
        }
    }

    /**
     * Runs only while the search panel shows. For the current chapter, the visible page is
     * searched right away. For any other chapter, the hidden slot loads it and onPageReady runs
     * the search once the page is ready. The message shows chapter + 1 as the chapter number.
     */
    fun startSearch(query: String, chapter: Int) {
        if (isPageHandlerReady()) {
            searchQuery = query
            inSearch = true
            if (chapter == reader.getChapterIndex()) {
                reader.setBusy(true, message = reader.getString(R.string.kpw_ebook_activity_message_searching))
                activePage.markSearchHits(searchQuery!!, false)
                return
            }
            reader.setBusy(true, message = MessageFormat.format(reader.getString(R.string.searching_chapter), chapter + 1))
            inactivePage.loadChapterAt(chapter)
        }
    }

    /**
     * Clears the marks on the visible page and cancels the hidden slot's search load. The busy
     * state raised here ends in clearSearchHits once the script confirms.
     */
    fun endSearch() {
        inSearch = false
        reader.setBusy(true)
        val page = activePage
        executeJavascript(page.webView, buildJsCall(page.pageId, false, "kpw.ebook.EPub.clearSearchHitMarks"))
        inactivePage.reset(true, true)
        searchQuery = null
    }

    /**
     * Subclass hook that receives the raw results of each items query before a menu opens.
     */
    protected open fun onResultsReceived(results: JSONObject) {}

    fun setTouchEnabled(enabled: Boolean) {
        mTouchHandler.setEnabled(enabled)
    }

    /**
     * Gives both slots new pageIds so in-flight callbacks from either page are ignored; the
     * content is not reloaded.
     */
    fun invalidatePages() {
        pages[0].invalidate()
        pages[1].invalidate()
    }

    /**
     * Does nothing until settings have loaded.
     */
    fun setTouchConfig() {
        if (reader.getSettings() != null) {
            mTouchHandler.setToleranceDrift(reader.getSettings()!!.getFloat("toleranceDrift"))
            mTouchHandler.setDoubleTapDelay(reader.getSettings()!!.getInt("delayDoubleTap"))
        }
    }

    fun isActiveView(view: View): Boolean = view === this.activeWebView

    /**
     * Holds one WebView and the chapter it shows. A load queues in pendingRequest if another is
     * running; otherwise the service fetches the HTML and loadContent shows it. pageLoaded then
     * injects the scripts, and loadResources extracts referenced files. finishPreparing reloads
     * once if anything was extracted, and otherwise calls onContentReady. pageId links script
     * callbacks to the current content.
     */
    inner class PageSlot(mWebView: WebView) {
        val webView: WebView = mWebView
        /**
         * Last scroll position set by this manager; the scroll guard reverts any scroll that does
         * not match it.
         */
        val scrollPoint: Point = Point(0, 0)
        /**
         * Generation id from invalidate, changed on every cancel and load.
         */
        var pageId: Int = 0
            private set
        var chapterIndex: Int = 0
            private set
        private var loadPending: Boolean = false
        /**
         * Chapter HTML from the service, kept so that finishPreparing can reload it after
         * extraction. Cleared by onContentReady and reset.
         */
        var chapterContent: String? = null
        /**
         * Book file path reported by the service, used for extraction requests and for reading
         * entries straight from the archive.
         */
        var effectivePath: String? = null
        /**
         * Counts loadDataWithBaseURL calls. Each load URL carries ?id=<count>, which isStaleLoad
         * compares against.
         */
        private var loadCount: Int = 0
        private var chapterUrl: String? = null
        private var contentType: String? = null
        private var anchor: String? = null
        private var scrollOffset: Int = -1
        /**
         * True for loadChapterAtScreen, so the page is prepared at anchor and scrollOffset as soon
         * as it is ready. False leaves preparation to onPageReady's callers.
         */
        private var scrollOnLoad: Boolean = false
        /**
         * Passed to handleError when preparation fails; false lets a failed service connection end
         * quietly.
         */
        private var restoreScroll: Boolean = true
        /**
         * Set when preparation completes. From then on onResourceLoad stops collecting paths.
         */
        private var finished: Boolean = false
        /**
         * True from a load call until its page finishes. Chapter requests that arrive meanwhile
         * are queued in pendingRequest.
         */
        private var isLoading: Boolean = false
        /**
         * Records that the last load was about:blank, so loadBlankPage does not repeat it.
         */
        private var blankLoaded: Boolean = false
        private val pendingRequest: PendingRequest = PendingRequest()
        /**
         * Paths already extracted for this chapter; onResourceLoad skips them during the reload.
         */
        private val mediaSourcePaths: MutableList<String> = ArrayList()
        /**
         * Non-media in-book paths seen during the first load that still need extraction.
         */
        private val pendingMediaPaths: MutableList<String> = ArrayList()

        /**
         * Height in CSS pixels, rounded up in scroll mode and down in paged mode. Example: 1801 px
         * at scale 2 gives 901 when scrolling and 900 when paged.
         */
        val visibleHeight: Int
            get() {
                val height = webView.height
                return (if (reader.isScrollMode()) Math.ceil((height / reader.getScale()).toDouble())
                else Math.floor((height / reader.getScale()).toDouble())).toFloat().toInt()
            }

        /**
         * Width in CSS pixels, rounded down. Example: 1081 px at scale 2 gives 540.
         */
        val visibleWidth: Int
            get() = Math.floor((webView.width / reader.getScale()).toDouble()).toFloat().toInt()

        private fun loadBlankPage() {
            if (!blankLoaded) {
                loadDataWithBase("about:blank", "", "text/html", null)
            }
        }

        /**
         * Starts the chapter request that arrived while a load was running. isIdle holds the
         * restoreScroll value and pendingFlag the scrollOnLoad value saved by loadChapter.
         */
        private fun flushPendingLoad() {
            if (pendingRequest.hasPending()) {
                loadChapter(pendingRequest.getPendingIndex()!!, pendingRequest.getPendingName(), pendingRequest.getPendingOffset(),
                    pendingRequest.getPendingFlag(), pendingRequest.isIdle())
            }
        }

        /**
         * While a load runs, the request overwrites any earlier queued one, so only the latest
         * survives. Otherwise the slot is reset and cancelled without blanking, which retires its
         * pageId. The chapter's URL and content type are captured, and the service is asked for
         * the HTML.
         */
        private fun loadChapter(chapter: Int, name: String?, scrollOffsetValue: Int, scrollOnLoad: Boolean, restoreScroll: Boolean) {
            if (isLoading) {
                pendingRequest.setPending(chapter, name, scrollOffsetValue, scrollOnLoad, restoreScroll)
                return
            }
            pendingRequest.clear()
            reset(true, false)
            this.chapterIndex = chapter
            this.anchor = name
            this.scrollOffset = scrollOffsetValue
            this.scrollOnLoad = scrollOnLoad
            this.restoreScroll = restoreScroll
            loadPending = true
            // The book's own location goes to the service as the first path, together with the
            // chapter location.
            val oldPath = reader.getBookInfo()!!.getString("location")!!
            val chapterInfo = reader.getChapter(chapterIndex)
            val chapterPath = chapterInfo.getString("location")!!
            this.chapterUrl = getChapterUrl(chapterInfo)
            this.contentType = chapterInfo.getString("contentType")
            loadChapterContent(oldPath, chapterPath)
        }

        /**
         * Without a bound service, the user sees a toast and the load fails through handleError,
         * which shows the service message.
         */
        private fun loadChapterContent(oldPath: String, chapterPath: String) {
            val service = reader.getServiceHost().getService(0) as BookService?
            if (service != null) {
                service.loadChapter(reader.getLibraryId(), reader.getBookInfo()!!.getLong("id"), oldPath, chapterPath,
                    reader.getCancellationSignal(), ChapterLoadCallback(this))
                return
            }
            chapterContent = null
            Alerts.showToast(reader, reader.getString(R.string.kpw_util_activity_message_serviceNotBound))
            handleError(null, true, R.string.kpw_util_activity_message_serviceNotBound)
        }

        /**
         * Sets isLoading before loading and tags the URL with the next ?id, keeping the bare URL
         * as history. The layer type is reset to none on each load. An OutOfMemoryError is
         * reported through oom when one is given, and rethrown otherwise. Example: the third load
         * of c1.xhtml uses c1.xhtml?id=3.
         */
        private fun loadDataWithBase(baseUrl: String, data: String, mimeType: String?, oom: Ref<Boolean>?) {
            try {
                blankLoaded = "about:blank" == baseUrl
                isLoading = true
                webView.setLayerType(0, null)
                webView.loadDataWithBaseURL("$baseUrl?id=${++loadCount}", data, mimeType, "utf-8", baseUrl)
            } catch (e: OutOfMemoryError) {
                isLoading = false
                if (oom == null) {
                    throw e
                }
                oom.set(true)
            }
        }

        /**
         * Reads an asset script and runs it, unless reading set the out-of-memory flag.
         */
        private fun injectScript(path: String, oom: Ref<Boolean>) {
            val script = AndroidUtils.readAssetToString(reader, path, oom)
            if (!oom.get()!!) {
                executeJavascript(webView, script)
            }
        }

        /**
         * Extracts the paths collected during the load, and the outcome decides finishPreparing's
         * arguments. With paths and a service, it waits for MediaSourceHolder. With a service but
         * no paths, or with a destroyed host, it finishes at once. With no service and a live
         * host, it fails.
         */
        private fun loadResources() {
            val service = reader.getServiceHost().getService(0) as BookService?
            val complete: Boolean
            val connected: Boolean
            if (service != null) {
                if (pendingMediaPaths.isNotEmpty()) {
                    service.loadResources(effectivePath!!, pendingMediaPaths.toTypedArray(), reader.getBookDir()!!,
                        reader.getCancellationSignal(), MediaSourceHolder(this))
                    complete = false
                } else {
                    complete = true
                }
                connected = true
            } else if (!reader.getServiceHost().isDestroyed()) {
                complete = true
                connected = false
            } else {
                complete = true
                connected = true
            }
            finishPreparing(!connected, !complete, false)
        }

        /**
         * Fills the refs. coverUri comes from the cover file and cover from the book's metadata.
         * Without a cover href, coverUri is cleared as well. coverScale is set only for a positive
         * aspect.
         */
        private fun loadCoverInfo(cover: Ref<String>, coverUri: Ref<String>, coverScale: Ref<Float>) {
            coverUri.set(getCoverUri())
            cover.set(getCoverHref())
            if (cover.get() != null) {
                if (reader.getCoverAspect() > 0.0f) {
                    coverScale.set(reader.getCoverAspect())
                }
                return
            }
            coverUri.set(null)
        }

        /**
         * Injects the four scripts in order and stops at the first out-of-memory. On success,
         * extraction is posted to the handler rather than run inline. Returns false on
         * out-of-memory.
         */
        private fun injectScripts(): Boolean {
            val oom = Ref<Boolean>(false)
            injectScript("js/utils.js", oom)
            if (!oom.get()!!) {
                injectScript("js/html.js", oom)
            }
            if (!oom.get()!!) {
                injectScript("js/widgets.js", oom)
            }
            if (!oom.get()!!) {
                injectScript("js/epub.js", oom)
            }
            if (!oom.get()!!) {
                reader.getServiceHost().getHandler().post { loadResources() }
            }
            return !oom.get()!!
        }

        /**
         * The HTML is no longer needed once ready. Screen loads prepare the page right away; other
         * loads are handed to onPageReady.
         */
        private fun onContentReady() {
            chapterContent = null
            if (scrollOnLoad) {
                preparePage(anchor, scrollOffset)
                reader.setPageLoading(true)
                return
            }
            loadPending = false
            onPageReady(this)
        }

        /**
         * Returns the first value of the first metadata item named cover, or null.
         */
        private fun getCoverHref(): String? {
            val bundle = reader.getBookInfo()!!
            val metadata = BundleUtils.getParcelableArray(bundle, "metadata")
            if (metadata != null) {
                for (parcelable in metadata) {
                    val item = parcelable as Bundle
                    if ("cover" == item.getString("name")) {
                        return BookMetadataHelper.getValueStrings(item)?.firstOrNull()
                    }
                }
            }
            return null
        }

        private fun getChapterUrl(bundle: Bundle): String = "file://" + reader.getBookDir() + "/" + bundle.getString("location")

        /**
         * In paged mode, uses the configured columns when they are between 1 and 10; otherwise 2
         * when the reader orientation is 2, else 1. Scroll mode gives 0. Example: columns 0 with
         * orientation 1 gives 1.
         */
        private fun getPageColumns(): Int {
            if (!reader.isScrollMode()) {
                val columns = reader.getSettings()!!.getInt("columns")
                if (columns >= 1 && columns <= 10) {
                    return columns
                }
                if (reader.getOrientation() == 2) {
                    return 2
                }
                return 1
            }
            return 0
        }

        /**
         * Uses the library's cover file if it exists. Otherwise, when cover lookup is enabled,
         * searches inside the book. Returns a URI string for the file found, or null.
         */
        private fun getCoverUri(): String? {
            val bookId = reader.getBookInfo()!!.getLong("id")
            val path = Library.getCoverFile(reader, reader.getLibraryId(), bookId).path
            var entry: BookEntry? = BookEntry(12, null, reader, path)
            if (getCoverEnabled() && !entry!!.exists()) {
                entry = Library.findCover(reader, effectivePath)
            }
            val location = if (entry != null && entry.exists()) entry.getPath() else null
            if (location == null) {
                return null
            }
            if (DocumentStorageUtils.isLegacyPath(reader, location)) {
                return DocumentStorageUtils.toUri(reader, location, false).toString()
            }
            return DocumentStorageUtils.toUri(reader, location, true).toString()
        }

        private fun hasLayoutFlag(): Boolean {
            return Settings.isFeatureEnabled(reader, reader.getSettings()!!.getInt("flags"))
        }

        /**
         * Load with no scroll target. The page is prepared later, by onAsideContent,
         * setSearchHitsForPlayer or the search in onPageReady.
         */
        fun loadChapterAt(chapter: Int) {
            loadChapter(chapter, null, -1, false, true)
        }

        fun loadChapterAtScreen(chapter: Int, name: String?, scrollOffset: Int, restoreScroll: Boolean) {
            loadChapter(chapter, name, scrollOffset, true, restoreScroll)
        }

        fun loadContent(oom: Ref<Boolean>) {
            loadDataWithBase(chapterUrl!!, chapterContent!!, contentType, oom)
        }

        /**
         * With withPageId false, the first argument is the literal null.
         */
        fun markSearchHits(searchText: String, withPageId: Boolean) {
            executeJavascript(webView, buildJsCall(pageId, false, "kpw.ebook.EPub.markSearchHits",
                if (withPageId) pageId.toString() else null, JSONObject.quote(searchText)))
        }

        /**
         * Resets this slot's scroll position in the reader, then passes layout, cover, theme and
         * style values to the script's preparePage by position. String values are URI-encoded and
         * quoted, and missing ones become null. The script answers through preparePageComplete or
         * continuePreparePage.
         */
        fun preparePage(name: String?, anchorIndex: Int) {
            reader.setScrollPosition(this, 0, 0, 1, true, false)
            val chapterInfo = reader.getChapter(chapterIndex)
            val nameArg = if (name != null) "\"" + Uri.encode(name) + "\"" else null
            val offsetArg = if (anchorIndex >= 0) anchorIndex.toString() else null
            val cover = Ref<String>()
            val coverUri = Ref<String>()
            val coverScale = Ref<Float>()
            loadCoverInfo(cover, coverUri, coverScale)
            reader.setAnchor(null)
            val pageIdArg = pageId.toString()
            val columnsArg = getPageColumns().toString()
            val widthArg = visibleWidth.toString()
            val heightArg = visibleHeight.toString()
            val pagesArg = chapterInfo.getInt("pages").toString()
            val scriptsArg = JsArrays.toJsArray(getExtraScripts(), true)
            val styleDepthArg = reader.getSettings()!!.getInt("styleCallDepth").toString()
            val themeArg = "\"" + Uri.encode(AndroidUtils.getCacheFile(reader.getLibraryId(), reader, "theme").path) + "\""
            val sdkArg = Build.VERSION.SDK_INT.toString()
            val bookDirArg = "\"" + Uri.encode(reader.getBookDir()) + "\""
            val coverArg = if (cover.get() != null) "\"" + Uri.encode(cover.get()) + "\"" else null
            val coverUriArg = if (coverUri.get() != null) "\"" + Uri.encode(coverUri.get()) + "\"" else null
            val coverScaleArg = if (coverScale.get() != null && coverScale.get()!! > 0.0f) coverScale.get()!!.toString() else null
            val layoutArg = hasLayoutFlag().toString()
            val visualStateArg = supportsVisualStateCallback().toString()
            val styleArg = "\"" + Settings.getStyleName(reader, reader.getLibraryId()) + "\""
            executeJavascript(webView, buildJsCall(pageId, false, "kpw.ebook.EPub.preparePage", pageIdArg, columnsArg, widthArg,
                heightArg, pagesArg, nameArg, offsetArg, scriptsArg, styleDepthArg, themeArg, sdkArg, bookDirArg, coverArg,
                coverUriArg, coverScaleArg, layoutArg, visualStateArg, styleArg))
        }

        /**
         * Clears the chapter data and path lists but keeps pageId and loadCount. With cancelLoad
         * it also cancels; clearPending additionally drops the queued request and blanks the view.
         */
        fun reset(cancelLoad: Boolean, clearPending: Boolean) {
            chapterUrl = null
            chapterContent = null
            contentType = null
            anchor = null
            scrollOffset = -1
            scrollOnLoad = false
            mediaSourcePaths.clear()
            pendingMediaPaths.clear()
            loadPending = false
            finished = false
            restoreScroll = true
            if (cancelLoad) {
                cancel(clearPending)
            }
        }

        fun setScroll(x: Int, y: Int) {
            scrollPoint.set(x, y)
        }

        /** 分配新的generation，使该页面之前的JS回调失效。 */
        fun invalidate() {
            loadGeneration += 1
            pageId = loadGeneration
        }

        /**
         * Clears chapterUrl first, so a later about:blank finish counts as idle and flushes queued
         * loads. It then retires the pageId and tells the script to cancel under the new id.
         */
        fun cancel(clearPending: Boolean) {
            chapterUrl = null
            invalidate()
            executeJavascript(webView, buildJsCall(pageId, false, "kpw.ebook.EPub.cancel"))
            if (clearPending) {
                pendingRequest.clear()
                loadBlankPage()
            }
        }

        /**
         * Uses the 2000 ms watchdog, so handleRelayoutCheck still runs if the visible page changes
         * before the script answers.
         */
        fun checkForRelayout() {
            executeJavascript(webView, buildJsCall(pageId, true, "kpw.ebook.EPub.checkForRelayout"),
                "kpw.ebook.EPub.checkForRelayout", 2000L)
        }

        /**
         * error fails the load. pending means MediaSourceHolder will call again. resourcesLoaded
         * false completes the page. resourcesLoaded true means files were extracted, so they are
         * remembered and the HTML is loaded again, running the finish cycle once more with nothing
         * left to extract.
         */
        fun finishPreparing(error: Boolean, pending: Boolean, resourcesLoaded: Boolean) {
            if (error) {
                handleError(null, restoreScroll)
                return
            }
            if (pending) {
                return
            }
            if (!resourcesLoaded) {
                finished = true
                onContentReady()
                return
            }
            mediaSourcePaths.addAll(pendingMediaPaths)
            pendingMediaPaths.clear()
            val oom = Ref<Boolean>(false)
            loadContent(oom)
            if (oom.get()!!) {
                handleError(OutOfMemoryException(reader, chapterContent!!.length), true, R.string.kpw_ebook_activity_message_outOfMemoryFailure)
            }
        }

        fun clearLoadingFlag() {
            isLoading = false
        }

        /**
         * The text is URI-encoded and quoted; null is passed as the literal null.
         */
        fun continuePreparing(text: String?, pageCount: Int) {
            executeJavascript(webView, buildJsCall(pageId, false, "kpw.ebook.EPub.continuePreparePage",
                if (text != null) "\"" + Uri.encode(text) + "\"" else null, pageCount.toString()))
        }

        fun destroy() {
            webView.destroy()
        }

        /**
         * The answer arrives through returnResults in onAsideContent.
         */
        fun requestAsideContent(location: String, isNote: Boolean) {
            executeJavascript(webView, buildJsCall(pageId, true, "kpw.ebook.EPub.getAsideContent",
                "\"" + Uri.encode(location) + "\"", isNote.toString()))
        }

        /**
         * When effectivePath is not a directory, in-book requests for recognised non-media types
         * are streamed from the archive entry named by the decoded path. Media types, unknown
         * types and failures to open return null, so the WebView loads the URL itself.
         */
        fun shouldInterceptUrl(url: String): WebResourceResponse? {
            val prefix = "file://" + reader.getBookDir() + "/"
            if (url.startsWith(prefix) && url.length > prefix.length) {
                if (!BookEntry(12, null, reader, effectivePath!!).isDirectory()) {
                    val entryName = Uri.decode(url.substring(prefix.length))
                    val info = MimeTypes.getMimeInfo(entryName)
                    if (info != null) {
                        val mimeType = info[0]!!
                        val encoding = info[1]
                        if (!MimeTypes.isMedia(mimeType)) {
                            try {
                                return ArchiveResourceResponse(mimeType, encoding, effectivePath!!, entryName)
                            } catch (e: Throwable) {
                                return null
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         * During the first load, collects in-book paths that are neither extracted already nor
         * audio or video. Media are extracted on demand by loadMediaSources and
         * playVideoSourcesFrom instead.
         */
        fun onResourceLoad(url: String) {
            if (!isReaderUnavailable()) {
                val service = reader.getServiceHost().getService(0) as BookService?
                if (!finished && service != null) {
                    val decoded = Uri.decode(url)
                    val prefix = "file://" + reader.getBookDir() + "/"
                    if (decoded.startsWith(prefix)) {
                        val path = decoded.substring(prefix.length)
                        if (!mediaSourcePaths.contains(path)) {
                            val info = MimeTypes.getMimeInfo(path)
                            if (info != null && MimeTypes.isMedia(info[0]!!)) {
                                return
                            }
                            pendingMediaPaths.add(path)
                        }
                    }
                }
            }
        }

        /**
         * If about:blank finishes while no chapter is assigned, the slot is idle, so any queued
         * chapter starts. When a real page finishes, the scripts are injected, and running out of
         * memory fails the load.
         */
        fun pageLoaded(url: String) {
            if (isLoading) {
                if (url.startsWith("about:blank")) {
                    if (chapterUrl == null) {
                        isLoading = false
                        flushPendingLoad()
                        return
                    }
                } else {
                    isLoading = false
                    if (!injectScripts()) {
                        handleError(OutOfMemoryException(reader), true, R.string.kpw_ebook_activity_message_outOfMemoryFailure)
                    }
                }
            }
        }

        /** URL中的id参数与当前加载计数不符时，视为过期的加载。 */
        fun isStaleLoad(url: String): Boolean {
            // Reads the id after the last ?. Example: ...?id=4 while loadCount is 5 is stale. URLs
            // without a query, or with a non-numeric id, never count as stale.
            val parts = url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size > 1) {
                val query = parts[parts.size - 1]
                val pair = query.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (pair.size == 2) {
                    try {
                        if (pair[1].toInt() != loadCount) {
                            return true
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
            return false
        }

        /**
         * Holds at most one queued loadChapter call; a later setPending overwrites an earlier one.
         */
        private inner class PendingRequest {
            private var pendingIndex: Int? = null
            private var pendingName: String? = null
            private var pendingOffset: Int = -1
            private var pendingFlag: Boolean = false
            private var isIdle: Boolean = true
            private var pendingSet: Boolean = false

            fun clear() {
                pendingIndex = null
                pendingName = null
                pendingOffset = -1
                pendingFlag = false
                isIdle = true
                pendingSet = false
            }

            fun getPendingIndex(): Int? {
                return pendingIndex
            }

            fun getPendingName(): String? {
                return pendingName
            }

            fun getPendingOffset(): Int {
                return pendingOffset
            }

            fun hasPending(): Boolean {
                return pendingSet
            }

            fun isIdle(): Boolean {
                return isIdle
            }

            fun getPendingFlag(): Boolean {
                return pendingFlag
            }

            fun setPending(index: Int, name: String?, offset: Int, flag: Boolean, idle: Boolean) {
                pendingIndex = index
                pendingName = name
                pendingOffset = offset
                pendingFlag = flag
                isIdle = idle
                pendingSet = true
            }
        }
    }

    /**
     * Returning true marks console messages as handled, so page logs are not printed.
     */
    private class BookViewManagerConsoleLogger : WebChromeClient() {
        override fun onConsoleMessage(msg: ConsoleMessage?): Boolean {
            return true
        }
    }

    /**
     * A stream over one archive entry that owns the archive, so closing it closes both. The
     * constructor throws IOException when the entry cannot be opened.
     */
    private class EntryInputStream(
        context: Context,
        private val mEPubDoc: EPubFile.Archive,
        entryName: String?,
        signal: CancellationSignal?
    ) : InputStream() {
        private val stream: InputStream? = mEPubDoc.openEntry(context, entryName, signal)

        init {
            if (stream == null) {
                throw IOException()
            }
        }

        override fun close() {
            AndroidUtils.closeSilently(stream)
            AndroidUtils.closeSilently(mEPubDoc)
        }

        override fun read(): Int {
            return stream!!.read()
        }

        override fun read(b: ByteArray): Int {
            return stream!!.read(b)
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            return stream!!.read(b, off, len)
        }
    }

    /**
     * Opens the book archive for each response. An invalid archive is closed and the constructor
     * throws, which makes shouldInterceptUrl return null. If the entry cannot be opened, the
     * archive is closed and the data is null.
     */
    private inner class ArchiveResourceResponse(mimeType: String, encoding: String?, bookPath: String, entryName: String) :
        WebResourceResponse(mimeType, encoding, null) {
        private val archive: EPubFile.Archive = EPubFile.Archive.open(reader, bookPath)
        private val entryName: String = entryName

        init {
            if (!archive.isValid()) {
                AndroidUtils.closeSilently(archive)
                throw RuntimeException()
            }
            setData(openStream())
        }

        private fun openStream(): InputStream? {
            return try {
                EntryInputStream(reader, archive, entryName, reader.getCancellationSignal())
            } catch (e: Throwable) {
                AndroidUtils.closeSilently(archive)
                null
            }
        }
    }

    /**
     * Called by page scripts on a WebView background thread. Each method only posts to the service
     * host's handler, so the work runs on that thread, and each handler rechecks the page id.
     */
    protected open inner class JSInterface {
        @JavascriptInterface
        fun continuePreparePage(id: Int, text: String?, pageCount: Int) {
            reader.getServiceHost().getHandler().post { onContinuePreparePage(id, text, pageCount) }
        }

        @JavascriptInterface
        fun getPageData(id: Int, results: String) {
            reader.getServiceHost().getHandler().post { handlePageData(id, results) }
        }

        @JavascriptInterface
        fun loadMedia(id: Int, playerId: String, index: Int, mediaSources: String) {
            reader.getServiceHost().getHandler().post { loadMediaFromJsonString(id, playerId, index, mediaSources) }
        }

        @JavascriptInterface
        fun playVideo(id: Int, videoSources: String) {
            reader.getServiceHost().getHandler().post { playVideoSources(id, videoSources) }
        }

        @JavascriptInterface
        fun preparePageComplete(id: Int, screenCount: Int, truncated: Boolean) {
            reader.getServiceHost().getHandler().post { onPreparePageComplete(id, screenCount, truncated) }
        }

        @JavascriptInterface
        fun returnResults(id: Int, results: String) {
            reader.getServiceHost().getHandler().post { dispatchJsFunction(id, results) }
        }

        @JavascriptInterface
        fun scrollTo(id: Int, x: Int, y: Int, screen: Int, orientation: Int, pan: Int, screenCount: Int) {
            reader.getServiceHost().getHandler().post { onScrollTo(id, x, y, screen, orientation, pan, screenCount) }
        }

        @JavascriptInterface
        fun searchHitMarksCleared(id: Int) {
            reader.getServiceHost().getHandler().post { clearSearchHits(id) }
        }

        @JavascriptInterface
        fun setSearchHits(id: Int, searchHits: IntArray, first: Boolean, append: Boolean) {
            reader.getServiceHost().getHandler().post { setSearchHitsForPlayer(id, searchHits, first, append) }
        }

        @JavascriptInterface
        fun unhandledError(id: Int, errorMessage: String) {
            reader.getServiceHost().getHandler().post { onUnhandledError(id, errorMessage) }
        }
    }

    /**
     * Receives the chapter HTML and effective book path. Non-empty content is loaded into the slot
     * and any toast message is shown. An out-of-memory flag, null content or empty content fails
     * the load, and a null bundle goes to onError.
     */
    private inner class ChapterLoadCallback(private val mLoader: PageSlot) :
        ResultCallback(reader.getServiceHost().getServiceHandle(0), reader.getServiceHost().getHandler()) {
        override fun onError(e: Throwable?) {
            if (!isReaderUnavailable()) {
                handleError(e)
            }
        }

        override fun onResult(bundle: Bundle?) {
            if (!isReaderUnavailable()) {
                if (bundle != null) {
                    val outOfMemory = bundle.getBoolean("outOfMemory")
                    mLoader.chapterContent = bundle.getString("chapterContent")
                    mLoader.effectivePath = bundle.getString("effectiveBookPath")
                    if (!outOfMemory && mLoader.chapterContent != null) {
                        if (mLoader.chapterContent!!.length > 0) {
                            val oom = Ref<Boolean>(false)
                            mLoader.loadContent(oom)
                            if (oom.get()!!) {
                                handleError(OutOfMemoryException(reader, mLoader.chapterContent!!.length), true, R.string.kpw_ebook_activity_message_outOfMemoryFailure)
                                return
                            }
                            val toastMessage = bundle.getString("toastMessage")
                            if (toastMessage != null) {
                                Snackbar.make(reader.getSnackbarAnchor(), toastMessage, 0).setTextMaxLines(3).show()
                            }
                            return
                        }
                    }
                    mLoader.chapterContent = null
                    handleError(if (outOfMemory) OutOfMemoryException(reader) else null, true,
                        if (outOfMemory) R.string.kpw_ebook_activity_message_outOfMemoryFailure else R.string.kpw_ebook_activity_message_bookLoadFailure)
                    return
                }
                onError(null)
            }
        }
    }

    /**
     * Plays the source when extraction produced at least one file; otherwise the scan continues at
     * the next source.
     */
    private inner class MediaLoadCallback(
        private val id: Int,
        private val mPlayerId: String,
        private val index: Int,
        private val mSources: JSONArray
    ) : ResultCallback(reader.getServiceHost().getServiceHandle(0), reader.getServiceHost().getHandler()) {
        override fun onError(e: Throwable?) {
            if (!isReaderUnavailable()) {
                Snackbar.make(reader.getSnackbarAnchor(), R.string.kpw_ebook_activity_message_noAudio, 0).setTextMaxLines(3).show()
            }
        }

        override fun onResult(bundle: Bundle?) {
            if (!isSlotUnavailable(getPageById(id))) {
                if ((bundle?.getInt("loadCount") ?: 0) > 0) {
                    playMedia(id, mPlayerId, index, mSources.optString(index))
                    return
                }
                loadMediaSources(id, mPlayerId, index + 1, mSources)
            }
        }
    }

    /**
     * A null bundle fails the load. Otherwise loadCount > 0 tells finishPreparing to reload the
     * chapter.
     */
    private inner class MediaSourceHolder(private val mLoader: PageSlot) :
        ResultCallback(reader.getServiceHost().getServiceHandle(0), reader.getServiceHost().getHandler()) {
        override fun onError(e: Throwable?) {
            if (!isReaderUnavailable()) {
                handleError(e)
            }
        }

        override fun onResult(bundle: Bundle?) {
            if (!isReaderUnavailable()) {
                val loadCount = bundle?.getInt("loadCount") ?: 0
                mLoader.finishPreparing(bundle == null, false, loadCount > 0)
            }
        }
    }

    /**
     * Plays the video when extraction produced a file; otherwise tries the next video.
     */
    private inner class VideoSourceCallback(
        private val id: Int,
        private val index: Int,
        private val mSources: List<String>
    ) : ResultCallback(reader.getServiceHost().getServiceHandle(0), reader.getServiceHost().getHandler()) {
        override fun onError(e: Throwable?) {
            if (!isReaderUnavailable()) {
                Snackbar.make(reader.getSnackbarAnchor(), R.string.kpw_ebook_activity_message_noVideo, 0).setTextMaxLines(3).show()
            }
        }

        override fun onResult(bundle: Bundle?) {
            if (!isSlotUnavailable(getPageById(id))) {
                if ((bundle?.getInt("loadCount") ?: 0) > 0) {
                    playVideoSource(mSources[index])
                    return
                }
                playVideoSourcesFrom(id, index + 1, mSources)
            }
        }
    }

    /**
     * Maps an entry name's extension to a MIME type and encoding for archive responses.
     * MimeTypeMap is tried first, then the local table. The type must match a TEXT_TYPES row
     * exactly or start with a BINARY_TYPES prefix, or the entry is unknown.
     */
    private object MimeTypes {
        private val EXTENSION_TYPES = arrayOf(
            arrayOf("otf", "font/otf"), arrayOf("sfnt", "font/sfnt"), arrayOf("ttf", "font/ttf"),
            arrayOf("woff", "font/woff"), arrayOf("woff2", "font/woff2"), arrayOf("ogg", "audio/ogg"), arrayOf("oga", "audio/ogg"),
            arrayOf("au", "audio/basic"), arrayOf("snd", "audio/basic"), arrayOf("mid", "audio/mid"), arrayOf("rmi", "audio/mid"),
            arrayOf("mp3", "audio/mpeg"), arrayOf("mp4a", "audio/mp4"), arrayOf("aif", "audio/x-aiff"), arrayOf("aifc", "audio/x-aiff"),
            arrayOf("aiff", "audio/x-aiff"), arrayOf("wav", "audio/vnd.wav"), arrayOf("weba", "audio/webm"), arrayOf("wmv", "video/x-ms-wmv"),
            arrayOf("flv", "video/x-flv"), arrayOf("mp4", "video/mp4"), arrayOf("ts", "video/MP2T"), arrayOf("3gp", "video/3gpp"),
            arrayOf("mov", "video/quicktime"), arrayOf("avi", "video/x-msvideo"), arrayOf("ogv", "video/ogg"), arrayOf("webm", "video/webm"),
            arrayOf("xpgt", "application/vnd.adobe-page-template+xml")
        )
        /**
         * Each row holds a type, a replacement type or null, and an encoding; text/html is served
         * as application/xhtml+xml.
         */
        private val TEXT_TYPES = arrayOf<Array<String?>>(
            arrayOf("image/svg+xml", null, "utf-8"), arrayOf("text/css", null, "utf-8"),
            arrayOf("application/json", null, "utf-8"), arrayOf("application/vnd.adobe-page-template+xml", null, "utf-8"),
            arrayOf("application/xhtml+xml", null, "utf-8"), arrayOf("text/html", "application/xhtml+xml", "utf-8")
        )
        private val BINARY_TYPES = arrayOf<Array<String?>>(
            arrayOf("image/", null, null), arrayOf("audio/", null, null), arrayOf("video/", null, null),
            arrayOf("font/", null, null)
        )

        private fun findMimeEntry(mimeType: String): Array<String?>? {
            var entry: Array<String?>? = null
            for (item in TEXT_TYPES) {
                if (item[0] == mimeType) {
                    entry = item
                    break
                }
            }
            if (entry == null) {
                for (item in BINARY_TYPES) {
                    if (mimeType.startsWith(item[0]!!)) {
                        return item
                    }
                }
            }
            return entry
        }

        private fun getTypeFromExtension(extension: String): String? {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }

        /**
         * Example: text/html gives [application/xhtml+xml, utf-8], image/png gives [image/png,
         * null], and application/pdf gives null.
         */
        private fun resolveMimeType(mimeType: String?): Array<String?>? {
            if (mimeType != null && mimeType.length != 0) {
                val entry = findMimeEntry(mimeType)
                if (entry != null) {
                    return arrayOf(entry[1] ?: mimeType, entry[2])
                }
            }
            return null
        }

        /**
         * Looks up the local extension table, used when MimeTypeMap gives no usable type.
         */
        private fun findFallbackType(extension: String): String? {
            for (item in EXTENSION_TYPES) {
                if (item[0] == extension) {
                    return item[1]
                }
            }
            return null
        }

        /** 返回条目的MIME类型及编码，无法识别时返回null。 */
        fun getMimeInfo(entryName: String): Array<String?>? {
            // The extension is the text after the last dot, lowercased, and names without a dot
            // give null. Example: Fonts/A.TTF yields ttf, and then font/ttf with no encoding
            // through the fallback table if MimeTypeMap gives nothing usable.
            val parts = entryName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size > 1) {
                val extension = parts[parts.size - 1].lowercase(Locale.ROOT)
                val info = resolveMimeType(getTypeFromExtension(extension))
                if (info == null) {
                    return resolveMimeType(findFallbackType(extension))
                }
                return info
            }
            return null
        }

        fun isMedia(mimeType: String): Boolean {
            return mimeType.startsWith("audio/") || mimeType.startsWith("video/")
        }
    }

    /**
     * Reopens with download false once extraction produced a file, so a second extraction is never
     * requested.
     */
    private inner class ImageLoadCallback(private val uri: Uri) :
        ResultCallback(reader.getServiceHost().getServiceHandle(0), reader.getServiceHost().getHandler()) {
        override fun onError(e: Throwable?) {
            if (!isReaderUnavailable()) {
                Snackbar.make(reader.getSnackbarAnchor(), R.string.kpw_ebook_activity_message_noImage, 0).setTextMaxLines(3).show()
            }
        }

        override fun onResult(bundle: Bundle?) {
            if (!isReaderUnavailable()) {
                if ((bundle?.getInt("loadCount") ?: 0) > 0) {
                    openImage(uri, false)
                    return
                }
                Snackbar.make(reader.getSnackbarAnchor(), R.string.kpw_ebook_activity_message_noImage, 0).setTextMaxLines(3).show()
            }
        }
    }
}
