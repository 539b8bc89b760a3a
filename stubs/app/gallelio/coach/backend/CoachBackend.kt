/*
 * Backend stand-in, not the real service: the app's REST API (api/CoachApi.kt) served on this machine's
 * loopback by the JDK's HttpServer. Accounts, tokens, statistics, carts, orders and subscriptions live in
 * memory; courses, news, products, trophies and plans come from seed.json beside this class (where
 * "{base}" stands for the server's own url). Images and videos are plain placeholders made here.
 * The start and the tests run it with CoachBackend.start(settingsKey) and point the app at url.
 */
package app.gallelio.coach.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID
import javax.imageio.ImageIO

import okhttp3.HttpUrl

import okio.ByteString

class CoachBackend private constructor(private val settingsKey: String) {

    private class Call(val method: String, val url: HttpUrl, val headers: Headers, val body: ByteArray) {
        fun header(name: String): String? = headers.getFirst(name)
        fun query(name: String): String? = url.queryParameter(name)
        fun json(): JsonObject = JsonParser.parseString(String(body)).asJsonObject
    }

    private class Reply(val code: Int, val type: String, val bytes: ByteArray)

    private class Account(val id: Int, val email: String?, val password: String?, val profile: JsonObject) {
        val cart = ArrayList<CartLine>()
        val log = ArrayList<Entry>()
        var fcmToken: String? = null
        var subscription: Subscription? = null
    }

    private data class CartLine(val title: String, val article: String, val size: String, val price: Int, var amount: Int, val image: String?)

    private data class Subscription(val product_id: String, val expiration_date: String, val renewable: Boolean)

    /** One statistics post; done when it carries an end time. */
    private class Entry(val training: Int?, val exercise: Int?, val done: Boolean, val status: String?, val date: LocalDate)

    private class Order(val id: Int, val request: JsonObject, val lines: List<CartLine>) {
        val total get() = lines.sumOf { it.price * it.amount }
    }

    /** Where a training sits in the catalogue. */
    private class Place(val course: JsonObject, val part: JsonObject, val training: JsonObject)

    private class Mark(val date: LocalDate, val place: Place, val status: Int)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val gson = Gson()
    private lateinit var seed: JsonObject
    private val accounts = ArrayList<Account>()
    private val tokens = HashMap<String, Account>()
    private val social = HashMap<String, Account>()
    private val orders = ArrayList<Order>()
    private val uploads = HashMap<String, Pair<String, ByteArray>>()

    val url: String = HttpUrl.Builder().scheme("http").host(server.address.address.hostAddress).port(server.address.port).build().toString()

    /** The only way an account gets a subscription: nothing the app sends grants one. */
    @Synchronized
    fun grantSubscription(email: String, productId: String) {
        accounts.first { it.email == email }.subscription =
            Subscription(productId, LocalDateTime.now().plusDays(30).format(DATE_TIME), true)
    }

    /** The FCM token the account's app last sent to users/notifications/. */
    @Synchronized
    fun fcmToken(email: String): String? = accounts.first { it.email == email }.fcmToken

    private fun handle(exchange: HttpExchange) {
        val call = Call(exchange.requestMethod, HttpUrl.get(url).resolve(exchange.requestURI.toString())!!,
            exchange.requestHeaders, exchange.requestBody.readBytes())
        val reply = synchronized(this) {
            try { route(call) } catch (e: RuntimeException) { error(400, "Bad request: ${e.message}") }
        }
        exchange.responseHeaders.set("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, reply.bytes.size.toLong())
        exchange.responseBody.use { it.write(reply.bytes) }
    }

    private fun route(request: Call): Reply {
        val path = request.url.encodedPath().removePrefix("/")
        val id = Regex("/(\\d+)/").find(path)?.groupValues?.get(1)?.toInt()
        val route = request.method + " " + path.replace(Regex("/\\d+/"), "/{id}/").replace(Regex("social/[^/]+/"), "social/{type}/")
        val query = request::query
        val token = request.header("Authorization")?.removePrefix("Token ")

        when {
            path.startsWith("media/") -> return media(path.removePrefix("media/"))
            path.startsWith("avatars/") -> return uploads[path]?.let { (type, bytes) -> file(type, bytes) } ?: error(404, "Not found")
            path.startsWith("pages/") || path.startsWith("posts/") -> return page(path.removePrefix("pages/"), id)
        }
        when (route) {
            "POST api/v1/users/signup/" -> return signUp(request.json(), request.header("Locale"))
            "POST api/v1/users/login/" -> return signIn(request.json())
            "POST api/v1/users/login/social/{type}/" -> return signSocial(path.split("/")[5], request.json().str("token"))
            "POST api/v1/users/restore-password/" -> return request.json().str("email").let { email ->
                if (accounts.any { it.email == email }) ok() else error(400, "No account with this e-mail")
            }
            "GET api/v1/settings/mobile/" -> return if (request.header("MAPPKEY") == settingsKey) ok(seed["settings"])
                else error(403, "Unknown application key")
            "GET api/v1/demo/tags/" -> return ok(demo["tags"])
            "GET api/v1/demo/course/" -> return ok(course(courses.first { it.id == demo.int("course") }, null, true, false))
            "GET api/v1/demo/training/" -> return ok(training(place(demo.int("training"))!!.training, null, true, false))
            "GET api/v1/demo/card/" -> return ok(mapOf("url" to "${url}media/demo-card-${query("country")}.png"))
            "GET api/v1/demo/calendar/" -> {
                val today = Instant.ofEpochSecond(query("today")!!.toLong()).atZone(ZoneId.systemDefault()).toLocalDate()
                val marks = demo.list("calendar").map { Mark(today.minusDays(it.int("days_ago")!!.toLong()), place(it.int("training"))!!, it.int("status")!!) }
                return ok(calendar(marks, YearMonth.from(today).minusMonths(1), YearMonth.from(today)))
            }
            "GET api/v1/demo/trophies/" -> return ok(trophies(null))
        }

        val user = token?.let { tokens[it] } ?: return error(401, "Invalid token")
        return when (route) {
            "POST api/v1/users/logout/" -> ok().also { tokens.remove(token) }
            "GET api/v1/users/" -> ok(profile(user))
            "POST api/v1/users/" -> if (request.header("Content-Type").orEmpty().startsWith("multipart/")) avatar(user, request)
                else ok(profile(user.also { update(it, request.json()) }))
            "POST api/v1/users/notifications/" -> ok().also { user.fcmToken = request.json().str("token") }

            "GET api/v2/courses/" -> {
                val wanted = listOf("category" to query("category"), "type" to query("training_type"), "specialization" to query("training_speciality"))
                ok(courses.sortedByDescending { c -> wanted.count { (key, value) -> value != null && c.int(key).toString() == value } }
                    .map { course(it, user, query("expand_exercises") == "true", query("include_statistics") == "true") })
            }
            "GET api/v2/courses/{id}/" -> courses.firstOrNull { it.id == id }?.let { ok(listOf(course(it, user, true, true))) }
                ?: error(404, "No such course")
            "GET api/v2/courses/{id}/exercises/" -> courses.firstOrNull { it.id == id }
                ?.let { c -> ok(course(c, user, true, true).list("parts").flatMap { it.list("trainings") }.flatMap { it.list("exercises") }) }
                ?: error(404, "No such course")
            "GET api/v2/courses/trainings/{id}/exercises/" -> place(id, query("course_id")?.toInt())
                ?.let { ok(training(it.training, user, true, true)) } ?: error(404, "No such training")
            "POST api/v2/courses/downloads/" -> if (!active(user)) error(403, "Downloads need a subscription")
                else ok(JsonParser.parseString(String(request.body)).asJsonArray.mapNotNull { place(it.asInt) }.flatMap { it.training.list("exercises") }
                    .map { mapOf("id" to it.id, "url" to it.str("video"), "size" to VIDEO.size / 1048576f) })

            "POST api/v1/statistics/" -> record(user, request.json())
            "GET api/v1/statistics/calendar/" -> ok(calendar(user.log.filter { it.training != null }
                .map { Mark(it.date, place(it.training)!!, if (it.status == "finished") 2 else 1) },
                YearMonth.parse(query("start")), YearMonth.parse(query("end"))))
            "GET api/v1/statistics/tags/" -> ok(tags(user))
            "GET api/v1/statistics/trainings/week/" -> {
                val monday = LocalDate.now().with(DayOfWeek.MONDAY)
                ok(mapOf("weekdays" to user.log.filter { it.status == "finished" && !it.date.isBefore(monday) && it.date.isBefore(monday.plusDays(7)) }
                    .map { it.date.dayOfWeek.value - 1 }.distinct().sorted()))
            }
            "GET api/v1/users/trophies/", "GET api/v1/users/achievements/trophies/" -> ok(trophies(user))
            "GET api/v1/users/achievements/trophies/{id}/" -> trophy(user, id!!)
            "GET api/v1/users/achievements/cards/", "GET api/v1/users/achievements/cards/trainings/" ->
                place(query("training_id")?.toInt(), query("course_id")?.toInt())
                    ?.let { ok(mapOf("url" to "${url}media/card-${it.course.id}-${it.training.id}.png")) } ?: error(404, "No such training")

            "GET api/v1/posts/" -> {
                val page = query("page")!!.toInt()
                val size = seed.int("posts_per_page")!!
                if (page < 1) error(400, "Pages start at 1") else ok(seed.list("posts").drop((page - 1) * size).take(size))
            }

            "GET api/v1/store/products/" -> ok(seed["products"])
            "GET api/v1/store/carts/" -> ok(user.cart)
            "PUT api/v1/store/carts/" -> cart(user, request.json(), query("new") == "1")
            "POST api/v1/store/orders/" -> if (user.cart.isEmpty()) error(400, "The cart is empty") else {
                val order = Order(orders.size + 1, request.json(), ArrayList(user.cart))
                orders.add(order)
                user.cart.clear()
                ok(mapOf("url" to "${url}pages/orders/${order.id}/"))
            }

            "GET api/v1/store/subscriptions/" -> if (active(user)) ok(user.subscription) else error(404, "No active subscription")
            "GET api/v1/store/subscriptions/list/" -> ok(seed["plans"])
            "GET api/v1/store/subscriptions/promocodes/" -> seed.getAsJsonObject("promocodes")[query("promocode")]?.let { ok(it) }
                ?: error(404, "This promo code is not valid")
            "POST api/v1/store/subscriptions/google/", "PUT api/v1/store/subscriptions/google/" ->
                if (active(user) && user.subscription?.product_id == request.json().str("product_id")) ok(user.subscription)
                else error(404, "This purchase is not confirmed for this account")
            "POST api/v1/store/subscriptions/custom/link/" -> ok(mapOf("url" to "${url}pages/subscription/${user.id}/"))
            else -> error(404, "Not found")
        }
    }

    private fun signUp(body: JsonObject, language: String?): Reply {
        val email = body.str("email").orEmpty()
        val password = body.str("password").orEmpty()
        if (email.isBlank() || password.isBlank()) return error(400, "E-mail and password are required")
        if (accounts.any { it.email == email }) return error(400, "This e-mail is already registered")
        return signedIn(newAccount(email, password, language))
    }

    private fun signIn(body: JsonObject): Reply {
        val account = accounts.firstOrNull { it.email == body.str("email") && it.password != null && it.password == body.str("password") }
            ?: return error(400, "Wrong e-mail or password")
        return signedIn(account)
    }

    private fun signSocial(type: String, providerToken: String?): Reply {
        if (type !in listOf("google", "facebook", "vk")) return error(404, "Unknown sign-in provider")
        if (providerToken.isNullOrBlank()) return error(400, "No $type token")
        return signedIn(social.getOrPut("$type:$providerToken") { newAccount(null, null, null) })
    }

    private fun newAccount(email: String?, password: String?, language: String?): Account {
        val profile = seed.getAsJsonObject("new_user").deepCopy()
        language?.let { profile.addProperty("language", it) }
        return Account(accounts.size + 1, email, password, profile).also { accounts.add(it) }
    }

    private fun signedIn(account: Account): Reply {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = account
        return ok(mapOf("token" to token))
    }

    private fun profile(account: Account): JsonObject = account.profile.deepCopy().apply {
        addProperty("id", account.id)
        addProperty("email", account.email)
        addProperty("confirmed", listOf("first_name", "last_name", "country", "settlement", "gender").all { !str(it).isNullOrBlank() })
        addProperty("subscription", active(account))
        addProperty("total_trainings", finished(account))
        addProperty("achievement_progress", trophies(account).count { it["achieved"] == true } * 100 / seed.list("trophies").size)
    }

    private fun update(account: Account, body: JsonObject) {
        body.entrySet().filter { it.key in EDITABLE }.forEach { (key, value) -> account.profile.add(key, value) }
        if (account.profile.str("avatar") == "") account.profile.remove("avatar")
    }

    /** The multipart form's avatar part, kept and served back at the url the profile names. */
    private fun avatar(account: Account, request: Call): Reply {
        val boundary = request.header("Content-Type")!!.substringAfter("boundary=")
        val body = ByteString.of(*request.body)
        val start = body.indexOf(ByteString.encodeUtf8("\r\n\r\n")) + 4
        val end = body.indexOf(ByteString.encodeUtf8("\r\n--$boundary"), start)
        val head = body.substring(0, start).utf8()
        if (start < 4 || end < 0 || !head.contains("name=\"avatar\"")) return error(400, "No avatar in the form")
        val name = "avatars/${account.id}-${uploads.size + 1}"
        uploads[name] = (Regex("Content-Type: *(\\S+)", RegexOption.IGNORE_CASE).find(head)?.groupValues?.get(1) ?: "image/jpeg") to
                body.substring(start, end).toByteArray()
        account.profile.addProperty("avatar", url + name)
        return ok(profile(account))
    }

    private fun record(account: Account, body: JsonObject): Reply {
        val training = body.int("training")
        if (training != null && place(training) == null) return error(400, "No such training")
        val sent = body.str("start") ?: body.str("end")
        val date = sent?.let { OffsetDateTime.parse(it, SENT).toLocalDate() } ?: LocalDate.now()
        account.log.add(Entry(training, body.int("exercise"), body.str("end") != null, body.str("training_status"), date))
        return ok()
    }

    private fun finished(account: Account) = account.log.count { it.status == "finished" }

    private fun active(account: Account) =
        account.subscription?.let { LocalDateTime.parse(it.expiration_date, DATE_TIME).isAfter(LocalDateTime.now()) } ?: false

    private fun cart(account: Account, body: JsonObject, add: Boolean): Reply {
        val product = seed.list("products").firstOrNull { it.str("article") == body.str("article") } ?: return error(404, "No such product")
        val size = body.str("size")
        if (product.getAsJsonArray("sizes").none { it.asString == size }) return error(400, "No such size")
        val line = account.cart.firstOrNull { it.article == product.str("article") && it.size == size }
        val amount = body.int("amount")!! + (if (add) line?.amount ?: 0 else 0)
        when {
            amount <= 0 -> account.cart.remove(line)
            line != null -> line.amount = amount
            else -> account.cart.add(CartLine(product.str("title")!!, product.str("article")!!, size!!, product.int("price")!!, amount,
                product.getAsJsonArray("images").firstOrNull()?.asString))
        }
        return ok(account.cart)
    }

    private fun tags(account: Account): List<Map<String, Any?>> {
        val done = account.log.filter { it.done }.mapNotNull { it.exercise }
        return seed.list("tags").map { tag ->
            val exercises = tag.getAsJsonArray("exercises").map { it.asInt }
            mapOf("id" to tag.id, "tag" to tag.str("tag"), "colorHEX" to tag.str("colorHEX"),
                "progress" to exercises.count { it in done } * 100 / exercises.size,
                "focus" to if (done.isEmpty()) 0 else done.count { it in exercises } * 100 / done.size)
        }
    }

    private fun trophies(account: Account?) = seed.list("trophies").map {
        mapOf("id" to it.id, "title" to it.str("title"), "description" to it.str("description"), "image" to it.str("image"),
            "achieved" to (account != null && finished(account) >= it.int("trainings")!!))
    }

    private fun trophy(account: Account, id: Int): Reply {
        val trophy = seed.list("trophies").firstOrNull { it.id == id } ?: return error(404, "No such trophy")
        if (trophies(account).none { it["id"] == id && it["achieved"] == true }) return error(404, "This trophy is not achieved yet")
        return ok(mapOf("id" to id, "title" to trophy.str("title"), "description" to trophy.str("description"),
            "congratulation_text" to trophy.str("congratulation_text"), "card" to trophy.str("card")))
    }

    private val courses get() = seed.list("courses")

    private val demo get() = seed.getAsJsonObject("demo")

    private fun place(training: Int?, course: Int? = null) = courses.filter { course == null || it.id == course }
        .flatMap { c -> c.list("parts").flatMap { p -> p.list("trainings").map { Place(c, p, it) } } }
        .firstOrNull { it.training.id == training }

    /** A copy of a seed course with its trainings as the account's statistics leave them. */
    private fun course(course: JsonObject, account: Account?, exercises: Boolean, statistics: Boolean) = course.deepCopy().apply {
        list("parts").flatMap { it.list("trainings") }.forEach { training(it, account, exercises, statistics, false) }
    }

    private fun training(training: JsonObject, account: Account?, exercises: Boolean, statistics: Boolean, copy: Boolean = true): JsonObject {
        val t = if (copy) training.deepCopy() else training
        val log = account?.log.orEmpty()
        if (statistics) t.addProperty("progress", when {
            log.any { it.training == t.id && it.status == "finished" } -> 2
            log.any { it.training == t.id } -> 1
            else -> 0
        })
        if (!exercises) t.remove("exercises")
        else if (statistics) t.list("exercises").forEach { e ->
            e.addProperty("progress", if (log.any { it.exercise == e.id && it.done }) 2 else if (log.any { it.exercise == e.id }) 1 else 0)
        }
        return t
    }

    private fun calendar(marks: List<Mark>, from: YearMonth, to: YearMonth) = generateSequence(from) { it.plusMonths(1) }
        .takeWhile { !it.isAfter(to) }
        .map { month ->
            mapOf("month" to month.toString(), "days" to marks.filter { YearMonth.from(it.date) == month }
                .groupBy { it.date.dayOfMonth }.toSortedMap().map { (day, list) ->
                    mapOf("day" to day.toString(), "trainings" to list.groupBy { it.place.training.id }.values.map { same ->
                        val mark = same.maxBy { it.status }
                        mapOf("course" to mark.place.course.id, "training" to mark.place.training.id, "status" to mark.status,
                            "group_num" to mark.place.part.int("number"), "group_pos" to mark.place.training.int("number"),
                            "display_name" to mark.place.course.str("title"))
                    })
                })
        }.toList()

    private fun page(path: String, id: Int?): Reply {
        val text = when {
            path.startsWith("posts/") -> seed.list("posts").getOrNull((id ?: 0) - 1)?.let { "<h1>${it.str("title")}</h1><p>${it.str("preview")}</p>" }
            path.startsWith("orders/") -> orders.getOrNull((id ?: 0) - 1)?.let { "<h1>Order ${it.id}</h1><p>${it.request.str("fullname").orEmpty()}, to pay: ${it.total}</p>" }
            path.startsWith("subscription/") -> "<h1>Subscription payment</h1>"
            else -> null
        } ?: return error(404, "Not found")
        return file("text/html; charset=utf-8", "<html><body>$text</body></html>".toByteArray())
    }

    /** Placeholders: a PNG of one colour per name (sized by a -WxH suffix), or a bare MP4 header. */
    private fun media(name: String): Reply = when {
        name.endsWith(".png") -> {
            val (w, h) = Regex("-(\\d+)x(\\d+)\\.png$").find(name)?.destructured?.let { (w, h) -> w.toInt() to h.toInt() } ?: (32 to 32)
            val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
            val rgb = Color.HSBtoRGB((name.hashCode() and 0xff) / 255f, 0.45f, 0.85f)
            for (x in 0 until w) for (y in 0 until h) image.setRGB(x, y, rgb)
            file("image/png", ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray())
        }
        name.endsWith(".mp4") -> file("video/mp4", VIDEO)
        else -> error(404, "Not found")
    }

    private fun ok(body: Any? = emptyMap<String, Any>()) = Reply(200, "application/json; charset=utf-8", gson.toJson(body).toByteArray())

    private fun error(code: Int, message: String) = Reply(code, "application/json; charset=utf-8", gson.toJson(mapOf("message" to message)).toByteArray())

    private fun file(type: String, bytes: ByteArray) = Reply(200, type, bytes)

    companion object {
        private val DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        /** The form WorkoutViewModel sends statistics times in. */
        private val SENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z")
        private val EDITABLE = listOf("first_name", "last_name", "country", "settlement", "notifications_is_on", "birthdate",
            "gender", "language", "avatar", "training_mode", "training_notifications")
        private val VIDEO = byteArrayOf(0, 0, 0, 20) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "isom".toByteArray()

        /** Starts the stand-in on a free loopback port; settingsKey is the MAPPKEY the app must send. */
        fun start(settingsKey: String): CoachBackend = CoachBackend(settingsKey).apply {
            seed = JsonParser.parseString(CoachBackend::class.java.getResource("seed.json")!!.readText().replace("{base}", url)).asJsonObject
            server.createContext("/") { handle(it) }
            server.start()
        }
    }
}

private val JsonObject.id get() = get("id").asInt

private fun JsonObject.int(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asInt

private fun JsonObject.str(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString

private fun JsonObject.list(key: String) = getAsJsonArray(key).map { it.asJsonObject }
