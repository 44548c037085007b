// Stand-in for the app's vendor backend (HTTP API, not reachable here): a NanoHTTPD server on localhost that keeps what it is given in a JSON data file and answers from it.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID

/**
 * The data file holds collections (arrays: categories, products, versions, geojson, dbs, elevations,
 * baseStations, subscriptions) and maps (users, codes, tokens). Files (APKs, uploaded databases) lie
 * in files/ beside it and are served by their path; a folder's path gives its directory-index page. Point the app at it with -Dbackend.url=[url].
 */
class BackendStandIn(private val dataFile: File, port: Int = 0) : NanoHTTPD("127.0.0.1", port) {
    private class Fail(val code: Int, message: String) : Exception(message)
    private class Raw(val json: JsonElement)
    private class Call(val params: Map<String, String>, val uploads: Map<String, File>, val body: String, val user: JsonObject?, val token: String?)

    private val gson = Gson()
    private val random = SecureRandom()
    private val filesDir = File(dataFile.parentFile, "files")
    private val db: JsonObject = if (dataFile.isFile) JsonParser.parseString(dataFile.readText()).asJsonObject else JsonObject()
    var tokenLifetimeMs = 7 * 24 * 3600_000L

    val url: String get() = "http://127.0.0.1:$listeningPort/"

    // Paths that need a valid token are marked with a leading '!'.
    private val handlers: Map<String, (Call) -> Any?> = mapOf(
        "api/sendCodeApp" to { c -> sendCode(c.params["objective"]) },
        "api/sendCode" to { c -> sendCode(c.params["mobile"]) },
        "api/sendCodeEmail" to { c -> sendCode(c.params["email"]) },
        "api/appLoginCode" to { c -> login(c.params["objective"], c) },
        "api/loginPhone" to { c -> login(c.params["mobile"], c) },
        "api/loginEmail" to { c -> login(c.params["email"], c) },
        "!api/logout" to { c -> map("tokens").remove(c.token); save(); true },
        "!api/heartbeat" to { c -> c.user!!.addProperty("lastSeen", System.currentTimeMillis()); save(); true },
        "api/serverTime" to { _ -> mapOf("timestamp" to System.currentTimeMillis()) },
        "api/product/categoryList" to { _ -> list("categories") },
        "api/product/list" to { _ -> list("products") },
        "api/apk/versionUpgrade" to { c ->
            list("versions").map { it.asJsonObject }
                .filter { v -> c.params["channel"].let { it == null || v.str("channel") in listOf("", it) } }
                .sortedByDescending { it.get("versionCode")?.asInt ?: 0 }
        },
        "!api/equipmentPort/save" to { c ->
            val code = (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")
            add("geojson", obj(c.params + ("code" to code) + ("expire" to "1")))
            code
        },
        "api/equipmentPort/getDataByCode" to { c -> find("geojson", "code", c.params["code"]) },
        "!api/equipmentPort/updateExpire" to { c ->
            find("geojson", "code", c.params["code"]).addProperty("expire", c.params["expire"]); save(); true
        },
        "!api/gis/devicedb/getDbList" to { c -> list("dbs").filter { it.asJsonObject.str("creator") == c.user!!.str("user_id") } },
        "!api/gis/devicedb/getDbDownloadUrl" to { c -> url + find("dbs", "id", c.params["dbId"]).str("path") },
        "!api/gis/devicedb/file" to { c ->
            val upload = c.uploads["file"] ?: throw Fail(400, "no file")
            val id = UUID.randomUUID().toString()
            val path = "devicedb/$id/${c.params["file"] ?: "db.zip"}"
            val bytes = upload.readBytes()
            putFile(path, bytes)
            val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
            add("dbs", obj(mapOf("id" to id, "fileName" to File(path).name, "path" to path, "url" to url + path, "md5" to md5,
                "size" to upload.length().toString(), "remarks" to (c.params["remarks"] ?: ""), "creator" to c.user!!.str("user_id"),
                "createDate" to System.currentTimeMillis().toString())))
            id
        },
        "api/v1/lookup" to { c ->
            Raw(JsonObject().apply { add("results", gson.toJsonTree((c.params["locations"] ?: "").split('|').map { loc ->
                val (lat, lng) = loc.split(',').map { it.trim().toDouble() }
                val near = list("elevations").map { it.asJsonObject }.minByOrNull { distance(lat, lng, it) } ?: throw Fail(404, "no elevation data")
                mapOf("latitude" to lat, "longitude" to lng, "elevation" to near.get("elevation").asDouble)
            })) })
        },
        "api/account/findNearestBaseStation" to { c ->
            val lat = c.params["lat"]!!.toDouble(); val lng = c.params["lng"]!!.toDouble()
            list("baseStations").map { it.asJsonObject.deepCopy().apply { addProperty("distance", distance(lat, lng, this)) } }
                .sortedBy { it.get("distance").asDouble }.take(c.params["size"]?.toIntOrNull() ?: 10)
        },
        "api/v5/subscriptions" to { c ->
            val subs = list("subscriptions").map { it.asJsonObject }.filter { it.str("topic") == c.params["topic"] }
            Raw(gson.toJsonTree(mapOf("data" to subs, "meta" to mapOf("count" to subs.size))))
        },
        // The stand-in's own API, for the tester: seed data, files and token expiry.
        "standin/add" to { c -> add(c.params["to"]!!, JsonParser.parseString(c.body)); true },
        "standin/file" to { c -> putFile(c.params["path"]!!, c.body.toByteArray()); url + c.params["path"] },
        "standin/expireTokens" to { _ -> expireTokens(); true },
        "standin/code" to { c -> codeSentTo(c.params["to"]!!) },
    )

    /** Adds an item, or each item of an array, to a collection. */
    fun add(collection: String, item: JsonElement) = synchronized(db) {
        if (item.isJsonArray) list(collection).addAll(item.asJsonArray) else list(collection).add(item)
        save()
    }

    fun putFile(path: String, bytes: ByteArray) = File(filesDir, path).apply { parentFile.mkdirs(); writeBytes(bytes) }

    fun codeSentTo(account: String): String? = synchronized(db) { map("codes").get(account)?.asString }

    fun expireTokens() = synchronized(db) { map("tokens").entrySet().forEach { it.value.asJsonObject.addProperty("expires", 0) }; save() }

    private fun sendCode(account: String?): Any {
        if (account.isNullOrBlank()) throw Fail(400, "no phone number or e-mail")
        val code = "%06d".format(random.nextInt(1_000_000))
        map("codes").addProperty(account, code)
        save()
        println("BackendStandIn: verification code for $account: $code")
        return true
    }

    private fun login(account: String?, c: Call): Any {
        val codes = map("codes")
        if (account == null || codes.get(account)?.asString != c.params["code"]) throw Fail(1, "Wrong verification code")
        codes.remove(account)
        val users = map("users")
        val user = users.getAsJsonObject(account) ?: obj(mapOf("user_id" to UUID.randomUUID().toString(), "user_name" to account,
            "real_name" to "", "avatar_url" to "", "level" to "1", "cloud_storage" to "false")).also { users.add(account, it) }
        val token = UUID.randomUUID().toString()
        map("tokens").add(token, obj(mapOf("account" to account, "expires" to (System.currentTimeMillis() + tokenLifetimeMs).toString())))
        save()
        return user.deepCopy().apply { addProperty("token", token); addProperty("sn", c.params["deviceId"] ?: "") }
    }

    override fun serve(session: IHTTPSession): Response = synchronized(db) {
        val path = session.uri.trim('/')
        val uploads = HashMap<String, String>()
        runCatching { session.parseBody(uploads) }
        val body = uploads.remove("postData") ?: ""
        val params = HashMap<String, String>()
        session.parameters.forEach { (k, v) -> v.firstOrNull()?.let { params[k] = it } }
        runCatching { JsonParser.parseString(body).asJsonObject.entrySet().forEach { (k, v) -> params[k] = if (v.isJsonPrimitive) v.asString else v.toString() } }
        val key = handlers.keys.firstOrNull { it.trimStart('!') == path }
            ?: return File(filesDir, path).takeIf { it.isFile && session.method == Method.GET }
                ?.let { newFixedLengthResponse(Response.Status.OK, "application/octet-stream", it.inputStream(), it.length()) }
            ?: File(filesDir, path).takeIf { it.isDirectory && session.method == Method.GET }
                ?.let { newFixedLengthResponse(Response.Status.OK, "text/html", index(it)) }
            ?: newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no $path")
        val reply = JsonObject()
        try {
            val token = session.headers["authorization"]
            val auth = token?.let { map("tokens").getAsJsonObject(it) }?.takeIf { it.str("expires").toLong() > System.currentTimeMillis() }
            if (key.startsWith("!") && auth == null) throw Fail(401, "Token expired, please log in again")
            val user = auth?.let { map("users").getAsJsonObject(it.str("account")) }
            val result = handlers.getValue(key)(Call(params, uploads.mapValues { File(it.value) }, body, user, token))
            if (result is Raw) return newFixedLengthResponse(Response.Status.OK, "application/json", result.json.toString())
            reply.addProperty("code", 0); reply.addProperty("msg", "ok"); reply.add("data", gson.toJsonTree(result))
        } catch (e: Fail) {
            reply.addProperty("code", e.code); reply.addProperty("msg", e.message)
        } catch (e: Exception) {
            reply.addProperty("code", 500); reply.addProperty("msg", e.toString())
        }
        reply.addProperty("timestamp", System.currentTimeMillis())
        println("BackendStandIn: ${session.method} /$path -> ${reply.get("code")}")
        newFixedLengthResponse(Response.Status.OK, "application/json", reply.toString())
    }

    /** A directory-index page of [dir]: one anchor line per entry (directories end in '/'), then its size in bytes. */
    private fun index(dir: File) = (listOf("<a href=\"../\">../</a>") + dir.listFiles()!!.sortedBy { it.name }.map {
        val name = if (it.isDirectory) it.name + "/" else it.name
        "<a href=\"$name\">$name</a>  ${if (it.isDirectory) "-" else "${it.length()}B"}"
    }).joinToString("\n")

    private fun list(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }
    private fun map(name: String): JsonObject = db.getAsJsonObject(name) ?: JsonObject().also { db.add(name, it) }
    private fun find(collection: String, field: String, value: String?): JsonObject =
        list(collection).map { it.asJsonObject }.firstOrNull { it.str(field) == value } ?: throw Fail(404, "no $field $value")
    private fun obj(values: Map<String, String>) = JsonObject().apply { values.forEach { (k, v) -> addProperty(k, v) } }
    private fun JsonObject.str(field: String) = get(field)?.takeIf { !it.isJsonNull }?.asString ?: ""
    private fun distance(lat: Double, lng: Double, o: JsonObject): Double {
        val dLat = (o.get("latitude") ?: o.get("lat")).asDouble - lat
        val dLng = ((o.get("longitude") ?: o.get("lng")).asDouble - lng) * Math.cos(Math.toRadians(lat))
        return Math.hypot(dLat, dLng) * 111_195.0
    }
    private fun save() { dataFile.parentFile?.mkdirs(); dataFile.writeText(gson.toJson(db)) }
}

/** Runs the stand-in on its own: args = data file, port. */
fun main(args: Array<String>) {
    val server = BackendStandIn(File(args.getOrElse(0) { "backend/data.json" }), args.getOrElse(1) { "8090" }.toInt())
    server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
    println("BackendStandIn: ${server.url}")
}
