/*
 * Rebuilds objects from Android Parcels, choosing the class by the type number given to the
 * constructor, and writes a ConnectionOptions back out in the matching layout. Each branch of
 * createFromParcel follows the same path. It gets an end bound from h_2.y, then reads Int headers
 * until the read position reaches that bound. Each header's low 16 bits pick an h_2 reader that
 * fills a local, and unlisted ids go to h_2.x. Finally it calls h_2.l with the bound and passes
 * the locals to the target constructor. newArray uses the same type numbers, so one instance
 * serves one class for both calls. writeToParcel emits field ids 1 to 8 and 10 to 15, which is
 * exactly the set branch 18 switches on.
 */
package app.parcel

import android.accounts.Account
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import app.ads.VideoOptions
import app.auth.Credential
import app.auth.Handle
import app.common.Feature
import app.common.ResolutionInfo
import app.geometry2.FeatureSet
import app.module.Action
import app.module.Marker
import app.module.Range
import app.module.Toggle
import app.overlay.ConnectionInfo
import app.parcel2.ActionInfo
import app.parcel2.ClientSettings
import app.parcel2.Defaults
import app.parcel2.FeatureDefaults
import app.parcel2.Level
import app.parcel2.LocationSetting
import app.parcel2.SessionConfig
import app.reply.Reply
import app.service.Config
import app.service.Connection
import app.service.ConnectionOptions
import app.service.ErrorInfo
import app.service.ItemList
import app.service.Request
import app.service.Response
import app.service.Session
import app.service.Settings
import app.writer.ParcelWriter
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.ads.wd
import com.google.android.gms.location.LocationRequest
import kotlin.jvm.internal.h_2

// Creator for several parcel types, chosen by [type]; field ids are the low 16 bits of each header.
public class ParcelCreator(@JvmField public val type: Int) : Parcelable.Creator<Any> {
  /**
   * Returns Any, so callers must cast. Within a branch, a field id seen twice keeps only the later
   * value, because each case simply reassigns its local. An id with no case leaves every local
   * untouched.
   */
  public override fun createFromParcel(parcel: Parcel): Any = when (type) {
    0 -> {
      // size is used only as an exclusive bound on parcel.dataPosition(). If the position is
      // already at or past it, no header is read and every local keeps its initial value.
      val size = h_2.y(parcel)
      // Stays 0 when field 2 never appears.
      var version = 0

      while (parcel.dataPosition() < size) {
        // Each field starts with one Int header; the whole header, not just the id, is passed to
        // the reader call.
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0002' -> version = h_2.s(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      // h_2.l gets the same bound only after the loop has ended and before the object is
      // constructed.
      h_2.l(size, parcel)

      VersionParcel(version)
    }

    1 -> {
      val size = h_2.y(parcel)

      // Ids run from 2 to 11 with no gaps. The nine nullable locals stay null and canForward stays
      // false when their ids are missing.
      var packageName: String? = null
      var version: String? = null
      var token: String? = null
      var id: String? = null
      var name: String? = null
      var sdk: String? = null
      var platform: String? = null
      // url holds an Intent decoded through Intent.CREATOR from id 9, not a string.
      var url: Intent? = null
      var callback: IBinder? = null
      var canForward: Boolean = false

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0002' -> packageName = h_2.g(header, parcel)
          '\u0003' -> version = h_2.g(header, parcel)
          '\u0004' -> token = h_2.g(header, parcel)
          '\u0005' -> id = h_2.g(header, parcel)
          '\u0006' -> name = h_2.g(header, parcel)
          '\u0007' -> sdk = h_2.g(header, parcel)
          '\u0008' -> platform = h_2.g(header, parcel)
          '\u0009' -> url = h_2.f(parcel, header, Intent.CREATOR)
          '\u000a' -> callback = h_2.r(header, parcel)
          '\u000b' -> canForward = h_2.o(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // Arguments are passed in wire order, ids 2 to 11.
      ConnectionInfo(
        packageName,
        version,
        token,
        id,
        name,
        sdk,
        platform,
        url,
        callback,
        canForward,
      )
    }

    2 -> {
      val size = h_2.y(parcel)

      // main is decoded with ConnectionInfo.CREATOR, the same class that branch 1 constructs.
      var main: ConnectionInfo? = null
      var click: IBinder? = null
      var override: IBinder? = null
      var purpose: IBinder? = null
      var load: IBinder? = null
      var load_url: String? = null
      var force: Boolean = false
      var open: String? = null
      var session: IBinder? = null
      // width and height stay 0 when ids 11 and 12 are absent.
      var width: Int = 0
      var height: Int = 0
      var mode: String? = null
      var info: wd? = null
      var tag: String? = null
      var options: VideoOptions? = null
      var change: IBinder? = null
      var influence: String? = null
      var debug: IBinder? = null
      var touch: IBinder? = null
      var zoom: IBinder? = null
      var ads: IBinder? = null
      var error: String? = null
      var format: String? = null
      var body: IBinder? = null
      var layout: IBinder? = null

      // Ids 2 to 14 and 16 to 27 have cases. Id 15 has none, so it reaches h_2.x like any unknown
      // id.
      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0002' -> main = h_2.f(parcel, header, ConnectionInfo.CREATOR)
          '\u0003' -> click = h_2.r(header, parcel)
          '\u0004' -> override = h_2.r(header, parcel)
          '\u0005' -> purpose = h_2.r(header, parcel)
          '\u0006' -> load = h_2.r(header, parcel)
          '\u0007' -> load_url = h_2.g(header, parcel)
          '\u0008' -> force = h_2.o(header, parcel)
          '\u0009' -> open = h_2.g(header, parcel)
          '\u000a' -> session = h_2.r(header, parcel)
          '\u000b' -> width = h_2.s(header, parcel)
          '\u000c' -> height = h_2.s(header, parcel)
          '\u000d' -> mode = h_2.g(header, parcel)
          '\u000e' -> info = h_2.f(parcel, header, wd.CREATOR)
          '\u0010' -> tag = h_2.g(header, parcel)
          '\u0011' -> options = h_2.f(parcel, header, VideoOptions.CREATOR)
          '\u0012' -> change = h_2.r(header, parcel)
          '\u0013' -> influence = h_2.g(header, parcel)
          '\u0014' -> debug = h_2.r(header, parcel)
          '\u0015' -> touch = h_2.r(header, parcel)
          '\u0016' -> zoom = h_2.r(header, parcel)
          '\u0017' -> ads = h_2.r(header, parcel)
          '\u0018' -> error = h_2.g(header, parcel)
          '\u0019' -> format = h_2.g(header, parcel)
          '\u001a' -> body = h_2.r(header, parcel)
          '\u001b' -> layout = h_2.r(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // The 25 arguments follow the field ids in order, from main at id 2 to layout at id 27, with
      // the id 15 gap skipped.
      AdOverlayInfoParcel(
        main,
        click,
        override,
        purpose,
        load,
        load_url,
        force,
        open,
        session,
        width,
        height,
        mode,
        info,
        tag,
        options,
        change,
        influence,
        debug,
        touch,
        zoom,
        ads,
        error,
        format,
        body,
        layout,
      )
    }

    3 -> {
      val size = h_2.y(parcel)

      // Reply, Credential and Handle share one shape: a string at id 1 and a second value at id 2.
      var protocol: String? = null
      var scope: Int = 0

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> protocol = h_2.g(header, parcel)
          '\u0002' -> scope = h_2.s(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // protocol stays null and scope stays 0 if their ids are absent.
      Reply(protocol, scope)
    }

    4 -> {
      val size = h_2.y(parcel)

      // Booleans default to false, volume to 0.0f and start to 0 when their ids are missing.
      var autoplay: Boolean = false
      var muted: Boolean = false
      var controls: String? = null
      var loop: Boolean = false
      var volume: Float = 0.0f
      var start: Int = 0
      var show_controls: Boolean = false
      var show_menu: Boolean = false
      var progress_bar: Boolean = false

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0002' -> autoplay = h_2.o(header, parcel)
          '\u0003' -> muted = h_2.o(header, parcel)
          '\u0004' -> controls = h_2.g(header, parcel)
          '\u0005' -> loop = h_2.o(header, parcel)
          '\u0006' -> {
            // Id 6 is the only float field in this file. It calls h_2.H with the parcel, the
            // header and 4, then reads the float straight from the parcel rather than through a
            // single h_2 reader.
            h_2.H(parcel, header, 4)
            volume = parcel.readFloat()
          }
          '\u0007' -> start = h_2.s(header, parcel)
          '\u0008' -> show_controls = h_2.o(header, parcel)
          '\u0009' -> show_menu = h_2.o(header, parcel)
          '\u000a' -> progress_bar = h_2.o(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // Arguments follow wire ids 2 to 10 in order.
      VideoOptions(
        autoplay,
        muted,
        controls,
        loop,
        volume,
        start,
        show_controls,
        show_menu,
        progress_bar,
      )
    }

    5 -> {
      val size = h_2.y(parcel)

      var id: String? = null
      var name: String? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> id = h_2.g(header, parcel)
          '\u0002' -> name = h_2.g(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // Both strings stay null if ids 1 and 2 are absent.
      Credential(id, name)
    }

    6 -> {
      val size = h_2.y(parcel)

      var purpose: String? = null
      var scope: Int = 0

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> purpose = h_2.g(header, parcel)
          '\u0002' -> scope = h_2.s(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // purpose stays null and scope stays 0 when their ids are missing.
      Handle(purpose, scope)
    }

    7 -> {
      val size = h_2.y(parcel)

      // Ids 1 to 12 map one to one onto the constructor arguments in order. expires is the only
      // Long, read with h_2.t, and scope the only list, read with h_2.k and Scope.CREATOR.
      var version: Int = 0
      var id: String? = null
      var idToken: String? = null
      var email: String? = null
      var displayName: String? = null
      var photo: Uri? = null
      var code: String? = null
      var expires: Long = 0
      var name: String? = null
      var scope: MutableList<Scope>? = null
      var originName: String? = null
      var originEmail: String? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> version = h_2.s(header, parcel)
          '\u0002' -> id = h_2.g(header, parcel)
          '\u0003' -> idToken = h_2.g(header, parcel)
          '\u0004' -> email = h_2.g(header, parcel)
          '\u0005' -> displayName = h_2.g(header, parcel)
          '\u0006' -> photo = h_2.f(parcel, header, Uri.CREATOR)
          '\u0007' -> code = h_2.g(header, parcel)
          '\u0008' -> expires = h_2.t(header, parcel)
          '\u0009' -> name = h_2.g(header, parcel)
          '\u000a' -> scope = h_2.k(parcel, header, Scope.CREATOR)
          '\u000b' -> originName = h_2.g(header, parcel)
          '\u000c' -> originEmail = h_2.g(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      GoogleSignInAccount(
        version,
        id,
        idToken,
        email,
        displayName,
        photo,
        code,
        expires,
        name,
        scope,
        originName,
        originEmail,
      )
    }

    8 -> {
      val size = h_2.y(parcel)

      var version: Int = 0
      var scope: String? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> version = h_2.s(header, parcel)
          '\u0002' -> scope = h_2.g(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // version stays 0 and scope stays null when their ids are absent.
      Scope(version, scope)
    }

    9 -> {
      val size = h_2.y(parcel)

      // Status nests a PendingIntent and a ResolutionInfo; ResolutionInfo is the class branch 24
      // constructs.
      var version: Int = 0
      var code: String? = null
      var intent: PendingIntent? = null
      var info: ResolutionInfo? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> version = h_2.s(header, parcel)
          '\u0002' -> code = h_2.g(header, parcel)
          '\u0003' -> intent = h_2.f(parcel, header, PendingIntent.CREATOR)
          '\u0004' -> info = h_2.f(parcel, header, ResolutionInfo.CREATOR)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      Status(version, code, intent, info)
    }

    10 -> {
      val size = h_2.y(parcel)

      var id: Int = 0
      var name: String? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> id = h_2.s(header, parcel)
          '\u0002' -> name = h_2.g(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // Same two-field layout as branch 8, an Int at id 1 and a string at id 2, but it builds
      // ErrorInfo.
      ErrorInfo(id, name)
    }

    11 -> {
      val size = h_2.y(parcel)

      var version: Int = 0
      // The result of h_2.k goes into a List of Settings, the class branch 12 constructs.
      var created: List<Settings>? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> version = h_2.s(header, parcel)
          '\u0002' -> created = h_2.k(parcel, header, Settings.CREATOR)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      ItemList(version, created)
    }

    12 -> {
      val size = h_2.y(parcel)

      var version: Int = 0
      var id: Int = 0
      var time: Int = 0
      var key: Long = 0
      var value: Long = 0
      var extended: String? = null
      var name: String? = null
      var polling: Int = 0
      // group is the only local here not starting at zero: it stays -1 unless id 9 is present.
      // version, id, time, polling and the two Longs start at 0.
      var group: Int = -1

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> version = h_2.s(header, parcel)
          '\u0002' -> id = h_2.s(header, parcel)
          '\u0003' -> time = h_2.s(header, parcel)
          '\u0004' -> key = h_2.t(header, parcel)
          '\u0005' -> value = h_2.t(header, parcel)
          '\u0006' -> extended = h_2.g(header, parcel)
          '\u0007' -> name = h_2.g(header, parcel)
          '\u0008' -> polling = h_2.s(header, parcel)
          '\u0009' -> group = h_2.s(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // The nine arguments follow wire ids 1 to 9 in order.
      Settings(version, id, time, key, value, extended, name, polling, group)
    }

    13 -> {
      val size = h_2.y(parcel)

      var version: Int = 0
      // Nests an Account and a GoogleSignInAccount, the class branch 7 constructs.
      var account: Account? = null
      var id: Int = 0
      var app: GoogleSignInAccount? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> version = h_2.s(header, parcel)
          '\u0002' -> account = h_2.f(parcel, header, Account.CREATOR)
          '\u0003' -> id = h_2.s(header, parcel)
          '\u0004' -> app = h_2.f(parcel, header, GoogleSignInAccount.CREATOR)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      Connection(version, account, id, app)
    }

    14 -> {
      val size = h_2.y(parcel)

      var id: Int = 0
      var token: IBinder? = null
      var info: ResolutionInfo? = null
      var resolve: Boolean = false
      var cancel: Boolean = false

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> id = h_2.s(header, parcel)
          '\u0002' -> token = h_2.r(header, parcel)
          '\u0003' -> info = h_2.f(parcel, header, ResolutionInfo.CREATOR)
          '\u0004' -> resolve = h_2.o(header, parcel)
          '\u0005' -> cancel = h_2.o(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // Arguments follow wire ids 1 to 5; resolve and cancel default to false.
      Session(id, token, info, resolve, cancel)
    }

    15 -> {
      val size = h_2.y(parcel)

      var version: Int = 0
      var max_memory: Int = 0
      var max_fps: Int = 0
      var low_memory: Boolean = false
      var test: Boolean = false

      // Wire order and constructor order differ. Ids 2 and 3 are the booleans and ids 4 and 5 the
      // ints, yet Config takes max_memory and max_fps before low_memory and test, so a new field
      // must be placed correctly in both.
      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> version = h_2.s(header, parcel)
          '\u0002' -> low_memory = h_2.o(header, parcel)
          '\u0003' -> test = h_2.o(header, parcel)
          '\u0004' -> max_memory = h_2.s(header, parcel)
          '\u0005' -> max_fps = h_2.s(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      Config(version, max_memory, max_fps, low_memory, test)
    }

    16 -> {
      val size = h_2.y(parcel)

      // h_2.j results are assigned to Arrays here and in branch 18, while h_2.k results go to
      // Lists elsewhere.
      var extras: Bundle? = null
      var list: Array<Feature>? = null
      var version: Int = 0
      var request: Request? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> extras = h_2.d(header, parcel)
          '\u0002' -> list = h_2.j(parcel, header, Feature.CREATOR)
          '\u0003' -> version = h_2.s(header, parcel)
          '\u0004' -> request = h_2.f(parcel, header, Request.CREATOR)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // Response uses its no-argument constructor and is filled inside apply. There, the plain
      // names resolve to the locals above, because Kotlin prefers local variables over the
      // receiver's properties, so each line copies a decoded value onto the new object.
      Response().apply {
        this.extras = extras
        this.list = list
        this.version = version
        this.request = request
      }
    }

    17 -> {
      val size = h_2.y(parcel)

      var config: Config? = null
      // delay and process are the only fields in this file decoded inline, rather than through one
      // h_2 reader call.
      var delay: IntArray? = null
      var process: IntArray? = null
      var empty: Boolean = false
      var optional: Boolean = false
      var version: Int = 0

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> config = h_2.f(parcel, header, Config.CREATOR)
          '\u0002' -> empty = h_2.o(header, parcel)
          '\u0003' -> optional = h_2.o(header, parcel)
          '\u0004' -> {
            // offset is treated as the byte length of this field's payload, measured from start.
            val offset = h_2.v(header, parcel)
            val start = parcel.dataPosition()
            // A length of zero means no array: delay stays null and continue goes to the next
            // header with the position unchanged.
            if (offset == 0) {
              delay = null
              continue
            }
            delay = parcel.createIntArray()
            // Jumping to start + offset puts the position at the next header whatever
            // createIntArray consumed. For example, with start 100 and offset 24 the next readInt
            // happens at 124.
            parcel.setDataPosition((start + offset))
          }

          '\u0005' -> version = h_2.s(header, parcel)
          '\u0006' -> {
            // Same inline layout as id 4, filling process instead of delay.
            val offset = h_2.v(header, parcel)
            val start = parcel.dataPosition()
            if (offset == 0) {
              process = null
              continue
            }
            process = parcel.createIntArray()
            parcel.setDataPosition((start + offset))
          }

          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // Arguments follow wire ids 1 to 6 in order.
      Request(config, empty, optional, delay, version, process)
    }

    18 -> {
      val size = h_2.y(parcel)

      var version: Int = 0
      var level: Int = 0
      var session: Int = 0
      var origin: String? = null
      var protocol: IBinder? = null
      // Four locals start from preset values instead of null: scope from DEFAULT_SCOPES, target as
      // a new empty Bundle, and required and optional from DEFAULT_FEATURES. An absent id leaves
      // that preset in place.
      var scope: Array<Scope>? = ConnectionOptions.DEFAULT_SCOPES
      var target: Bundle? = Bundle()
      var account: Account? = null
      var required: Array<Feature>? = ConnectionOptions.DEFAULT_FEATURES
      // optional starts as the same array reference as required, so both point at DEFAULT_FEATURES
      // until id 10 or id 11 replaces one of them.
      var optional: Array<Feature>? = required
      var delay: Boolean = false
      var warning: Int = 0
      var empty: Boolean = false
      var reason: String? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        // Id 9 has no case, and writeToParcel below never writes it either.
        when (header.toChar()) {
          '\u0001' -> version = h_2.s(header, parcel)
          '\u0002' -> level = h_2.s(header, parcel)
          '\u0003' -> session = h_2.s(header, parcel)
          '\u0004' -> origin = h_2.g(header, parcel)
          '\u0005' -> protocol = h_2.r(header, parcel)
          '\u0006' -> scope = h_2.j(parcel, header, Scope.CREATOR)
          '\u0007' -> target = h_2.d(header, parcel)
          '\u0008' -> account = h_2.f(parcel, header, Account.CREATOR)
          '\u000a' -> required = h_2.j(parcel, header, Feature.CREATOR)
          '\u000b' -> optional = h_2.j(parcel, header, Feature.CREATOR)
          '\u000c' -> delay = h_2.o(header, parcel)
          '\u000d' -> warning = h_2.s(header, parcel)
          '\u000e' -> empty = h_2.o(header, parcel)
          '\u000f' -> reason = h_2.g(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // Arguments follow the wire ids in order, 1 to 8 and then 10 to 15.
      ConnectionOptions(
        version,
        level,
        session,
        origin,
        protocol,
        scope,
        target,
        account,
        required,
        optional,
        delay,
        warning,
        empty,
        reason,
      )
    }

    19 -> {
      val size = h_2.y(parcel)

      // list is built from Feature elements, the class branch 25 constructs.
      var list: List<Feature>? = null
      var corrupted: Boolean = false
      var version: String? = null
      var updated: String? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> list = h_2.k(parcel, header, Feature.CREATOR)
          '\u0002' -> corrupted = h_2.o(header, parcel)
          '\u0003' -> version = h_2.g(header, parcel)
          '\u0004' -> updated = h_2.g(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // Arguments follow wire ids 1 to 4.
      FeatureSet(list, corrupted, version, updated)
    }

    20 -> {
      val size = h_2.y(parcel)

      // version is a Boolean here, read with h_2.o like every other Boolean in this file.
      var version: Boolean = false
      var level: Int = 0

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> version = h_2.o(header, parcel)
          '\u0002' -> level = h_2.s(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      Toggle(version, level)
    }

    21 -> {
      val size = h_2.y(parcel)

      // The single field is a PendingIntent at id 1; if it is absent, Action gets null.
      var intent: PendingIntent? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> intent = h_2.f(parcel, header, PendingIntent.CREATOR)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      Action(intent)
    }

    22 -> {
      val size = h_2.y(parcel)

      var level: Int = 0
      var label: Boolean = false

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> level = h_2.s(header, parcel)
          '\u0002' -> label = h_2.o(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // level stays 0 and label stays false when their ids are missing.
      Marker(level, label)
    }

    23 -> {
      val size = h_2.y(parcel)

      var version: Int = 0
      var id: Int = 0
      // created and modified are nullable Longs read with h_2.u. Unlike the Longs read with h_2.t,
      // they stay null, not 0, when absent.
      var created: Long? = null
      var modified: Long? = null
      var index: Int = 0

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> version = h_2.s(header, parcel)
          '\u0002' -> id = h_2.s(header, parcel)
          '\u0003' -> created = h_2.u(header, parcel)
          '\u0004' -> modified = h_2.u(header, parcel)
          '\u0005' -> index = h_2.s(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      Range(version, id, created, modified, index)
    }

    24 -> {
      val size = h_2.y(parcel)

      var version: Int = 0
      var status: Int = 0
      // ResolutionInfo carries a status Int, an optional PendingIntent and a message, in wire
      // order 1 to 4.
      var resolution: PendingIntent? = null
      var message: String? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> version = h_2.s(header, parcel)
          '\u0002' -> status = h_2.s(header, parcel)
          '\u0003' -> resolution = h_2.f(parcel, header, PendingIntent.CREATOR)
          '\u0004' -> message = h_2.g(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      ResolutionInfo(version, status, resolution, message)
    }

    25 -> {
      val size = h_2.y(parcel)

      var id: String? = null
      var version: Int = 0
      // created defaults to -1, not 0, when id 3 is absent.
      var created: Long = -1

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> id = h_2.g(header, parcel)
          '\u0002' -> version = h_2.s(header, parcel)
          '\u0003' -> created = h_2.t(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      Feature(id, version, created)
    }

    26 -> {
      val size = h_2.y(parcel)

      // Two IBinders and a PendingIntent sit between the Int at id 1 and the strings at ids 5 and
      // 6; the constructor takes them in wire order.
      var resourceId: Int = 0
      var feature: IBinder? = null
      var element: IBinder? = null
      var expanded: PendingIntent? = null
      var enforceRtl: String? = null
      var id: String? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> resourceId = h_2.s(header, parcel)
          '\u0002' -> feature = h_2.r(header, parcel)
          '\u0003' -> element = h_2.r(header, parcel)
          '\u0004' -> expanded = h_2.f(parcel, header, PendingIntent.CREATOR)
          '\u0005' -> enforceRtl = h_2.g(header, parcel)
          '\u0006' -> id = h_2.g(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      ActionInfo(resourceId, feature, element, expanded, enforceRtl, id)
    }

    27 -> {
      val size = h_2.y(parcel)

      var info: LocationRequest? = null
      // Only ids 1, 5 and 8 to 14 are read; ids 2 to 4, 6 and 7 reach h_2.x.
      var options: List<ErrorInfo>? = null
      var flush: Boolean = false
      var condition: Boolean = false
      var manager: String? = null
      var autoplay: Boolean = false
      var version: Boolean = false
      var lifecycleId: String? = null
      // id defaults to Long.MAX_VALUE when id 14 is missing.
      var id: Long = Long.MAX_VALUE

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> info = h_2.f(parcel, header, LocationRequest.CREATOR)
          '\u0005' -> options = h_2.k(parcel, header, ErrorInfo.CREATOR)
          '\u0008' -> flush = h_2.o(header, parcel)
          '\u0009' -> condition = h_2.o(header, parcel)
          '\u000a' -> manager = h_2.g(header, parcel)
          '\u000b' -> autoplay = h_2.o(header, parcel)
          '\u000c' -> version = h_2.o(header, parcel)
          '\u000d' -> lifecycleId = h_2.g(header, parcel)
          '\u000e' -> id = h_2.t(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      LocationSetting(
        info,
        options,
        flush,
        condition,
        manager,
        autoplay,
        version,
        lifecycleId,
        id,
      )
    }

    28 -> {
      val size = h_2.y(parcel)

      // version starts at 1, the only Int local in this file with that default.
      var version: Int = 1
      var location: LocationSetting? = null
      var listener: IBinder? = null
      var lifecycleCallback: IBinder? = null
      var pendingIntent: PendingIntent? = null
      var locationUpdatesCallback: IBinder? = null
      var lifecycleId: String? = null

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        // Id 7 has no case. Ids 4 and 5 fill pendingIntent and lifecycleCallback, but the
        // constructor takes lifecycleCallback before pendingIntent.
        when (header.toChar()) {
          '\u0001' -> version = h_2.s(header, parcel)
          '\u0002' -> location = h_2.f(parcel, header, LocationSetting.CREATOR)
          '\u0003' -> listener = h_2.r(header, parcel)
          '\u0004' -> pendingIntent = h_2.f(parcel, header, PendingIntent.CREATOR)
          '\u0005' -> lifecycleCallback = h_2.r(header, parcel)
          '\u0006' -> locationUpdatesCallback = h_2.r(header, parcel)
          '\u0008' -> lifecycleId = h_2.g(header, parcel)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      SessionConfig(
        version,
        location,
        listener,
        lifecycleCallback,
        pendingIntent,
        locationUpdatesCallback,
        lifecycleId,
      )
    }

    else -> {
      val size = h_2.y(parcel)

      var level: Level = Defaults.level
      // features keeps FeatureDefaults.features unless id 8 replaces it.
      var features: List<Feature>? = FeatureDefaults.features
      var version: Int = 0
      var serviceId: Int = 0
      var packageName: String? = null
      var account: String? = null
      var scope: String? = null
      var client: ClientSettings? = null
      var theme: Int = 0

      while (parcel.dataPosition() < size) {
        val header = parcel.readInt()
        when (header.toChar()) {
          '\u0001' -> version = h_2.s(header, parcel)
          '\u0002' -> serviceId = h_2.s(header, parcel)
          '\u0003' -> packageName = h_2.g(header, parcel)
          '\u0004' -> account = h_2.g(header, parcel)
          '\u0005' -> theme = h_2.s(header, parcel)
          '\u0006' -> scope = h_2.g(header, parcel)
          '\u0007' -> client = h_2.f(parcel, header, ClientSettings.CREATOR)
          '\u0008' -> features = h_2.k(parcel, header, Feature.CREATOR)
          else -> h_2.x(header, parcel)
        }
      }

      h_2.l(size, parcel)

      // Constructor order differs from wire order: scope at id 6 comes before theme at id 5, and
      // features at id 8 before client at id 7.
      ClientSettings(
        version,
        serviceId,
        packageName,
        account,
        scope,
        theme,
        features,
        client,
      )
    }
  }

  /**
   * Each branch makes a null-filled array whose runtime element class is the one createFromParcel
   * builds for the same number. The cast changes only the static type, so on the JVM storing an
   * element of another class would throw ArrayStoreException.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun newArray(size: Int): Array<Any?> = when (type) {
    0 -> arrayOfNulls<VersionParcel>(size)
    1 -> arrayOfNulls<ConnectionInfo>(size)
    2 -> arrayOfNulls<AdOverlayInfoParcel>(size)
    3 -> arrayOfNulls<Reply>(size)
    4 -> arrayOfNulls<VideoOptions>(size)
    5 -> arrayOfNulls<Credential>(size)
    6 -> arrayOfNulls<Handle>(size)
    7 -> arrayOfNulls<GoogleSignInAccount>(size)
    8 -> arrayOfNulls<Scope>(size)
    9 -> arrayOfNulls<Status>(size)
    10 -> arrayOfNulls<ErrorInfo>(size)
    11 -> arrayOfNulls<ItemList>(size)
    12 -> arrayOfNulls<Settings>(size)
    13 -> arrayOfNulls<Connection>(size)
    14 -> arrayOfNulls<Session>(size)
    15 -> arrayOfNulls<Config>(size)
    16 -> arrayOfNulls<Response>(size)
    17 -> arrayOfNulls<Request>(size)
    18 -> arrayOfNulls<ConnectionOptions>(size)
    19 -> arrayOfNulls<FeatureSet>(size)
    20 -> arrayOfNulls<Toggle>(size)
    21 -> arrayOfNulls<Action>(size)
    22 -> arrayOfNulls<Marker>(size)
    23 -> arrayOfNulls<Range>(size)
    24 -> arrayOfNulls<ResolutionInfo>(size)
    25 -> arrayOfNulls<Feature>(size)
    26 -> arrayOfNulls<ActionInfo>(size)
    27 -> arrayOfNulls<LocationSetting>(size)
    28 -> arrayOfNulls<SessionConfig>(size)
    else -> arrayOfNulls<ClientSettings>(size)
  } as Array<Any?>

  public companion object {
    // Writes a ConnectionOptions in the layout branch 18 reads back. The start value from
    // beginObject is handed to finishObject after the last field.
    @JvmStatic
    public fun writeToParcel(
      request: ConnectionOptions,
      parcel: Parcel,
      flags: Int,
    ): Unit {
      val start = ParcelWriter.beginObject(20293, parcel)

      val version = request.version
      // Each Int field is a writeFieldHeader call with its id and 0x4, followed by one writeInt.
      // Ids 1, 2 and 3 match version, level and session in branch 18.
      ParcelWriter.writeFieldHeader(parcel, 0x1, 0x4)
      parcel.writeInt(version)

      ParcelWriter.writeFieldHeader(parcel, 0x2, 0x4)
      parcel.writeInt(request.level)

      ParcelWriter.writeFieldHeader(parcel, 0x3, 0x4)
      parcel.writeInt(request.session)

      // Strings, binders, arrays, the bundle and the account go through ParcelWriter helpers keyed
      // by the same ids branch 18 switches on. flags is forwarded only to the array and parcelable
      // writers.
      ParcelWriter.writeString(parcel, 0x4, request.origin)
      ParcelWriter.writeBinder(parcel, 0x5, request.protocol)
      ParcelWriter.writeTypedArray(parcel, 0x6, request.scope, flags)
      ParcelWriter.writeBundle(parcel, 0x7, request.target)
      ParcelWriter.writeParcelable(parcel, 0x8, request.account, flags)
      // Id 9 is skipped here, matching the missing case in branch 18.
      ParcelWriter.writeTypedArray(parcel, 0xA, request.required, flags)
      ParcelWriter.writeTypedArray(parcel, 0xB, request.optional, flags)

      ParcelWriter.writeFieldHeader(parcel, 0xC, 0x4)
      // Booleans are stored as Int 1 or 0. Branch 18 reads ids 12 and 14 back with h_2.o.
      parcel.writeInt((if (request.delay) 0x1 else 0x0))

      ParcelWriter.writeFieldHeader(parcel, 0xD, 0x4)
      parcel.writeInt(request.warning)

      val empty = if (request.empty) 0x1 else 0x0
      ParcelWriter.writeFieldHeader(parcel, 0xE, 0x4)
      parcel.writeInt(empty)

      // reason is written last at id 15, the highest id branch 18 reads.
      ParcelWriter.writeString(parcel, 0xF, request.reason)
      ParcelWriter.finishObject(start, parcel)
    }
  }
}
