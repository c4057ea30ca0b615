// A stand-in for the app's HTTP backend (which can't be had), written for this project: an HTTP server on
// 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers every path the app calls from the State it keeps,
// always HTTP 200 with JSON carrying ResultCode and Message, and serves the stored files back at files/<name>.
// Start it in-process with StubServer.start(port), or on its own: java stubserver.StubServer <port> [seed.json].
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request goes through handle, which trims slashes from the path and sends files/ paths to
 * serveFile, which answers a byte range with 206, or 416 when out of bounds. Any other path has
 * its body parsed into a Form, and answer runs while holding the state's lock, so two endpoint
 * calls never run at once. A State.Refused becomes ResultCode 0 with its message, and any other
 * runtime error becomes ResultCode 0 with the exception text. Many listings are cut to pages of
 * ten from the form's offset. While offline is set, the exchange is closed with no reply.
 */
public class StubServer {

    private static final int PAGE = 10;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    public final State state;
    private final HttpServer server;
    private final ExecutorService executor;
    private final ObjectMapper mapper = new ObjectMapper();
    private volatile boolean log;
    /** While set, every request is dropped unanswered, as when the network is down. */
    public volatile boolean offline;

    private StubServer(HttpServer server) {
        this.server = server;
        this.state = new State(url());
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stubserver");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Starts serving on 127.0.0.1 at that port (0 = a free one), with an empty state. */
    public static StubServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StubServer stub = new StubServer(server);
        server.createContext("/", stub::handle);
        server.setExecutor(stub.executor);
        server.start();
        return stub;
    }

    /** "http://127.0.0.1:<port>/" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void reset() {
        offline = false;
        state.reset();
    }

    /**
     * Adds the seed file's users, tracks (placeholder images made now), follows, likes and comments to the state,
     * through the same actions the endpoints run. Users are referred to by email, tracks by their "key".
     */
    public void load(File seedJson) throws IOException {
        JsonNode root = mapper.readTree(seedJson);
        synchronized (state) {
            Map<String, String> userIds = new HashMap<>();
            Map<String, String> trackIds = new HashMap<>();
            for (JsonNode node : root.path("users")) {
                State.User user = state.addUser(node.path("full_name").asText(), node.path("email").asText(), node.path("password").asText());
                user.phone = node.path("phone_number").asText();
                user.profession = node.path("profession").asText();
                state.setAvatar(user.id, "avatar.png", State.placeholderPng(200, 200, Integer.parseInt(user.id) + 2));
                userIds.put(user.email, user.id);
            }
            for (JsonNode node : root.path("tracks")) {
                List<String> tags = new ArrayList<>();
                for (JsonNode tag : node.path("tags")) {
                    tags.add(tag.asText());
                }
                State.Track track = state.addTrack(userIds.get(node.path("user").asText()), node.path("type").asText("image"),
                        node.path("description").asText(), node.path("location").asText(), tags.toArray(new String[0]));
                trackIds.put(node.path("key").asText(), track.id);
            }
            for (JsonNode node : root.path("follows")) {
                state.follow(userIds.get(node.path("user").asText()), userIds.get(node.path("follows").asText()));
            }
            for (JsonNode node : root.path("likes")) {
                state.like(userIds.get(node.path("user").asText()), trackIds.get(node.path("track").asText()));
            }
            for (JsonNode node : root.path("comments")) {
                List<String> tagged = new ArrayList<>();
                for (JsonNode email : node.path("tagged_users")) {
                    tagged.add(userIds.get(email.asText()));
                }
                State.Comment comment = state.comment(userIds.get(node.path("user").asText()), trackIds.get(node.path("track").asText()),
                        node.path("comment").asText(), tagged);
                if (node.path("approved").asBoolean()) {
                    state.approve(state.findTrack(comment.track_id).user_id, comment.id);
                }
            }
        }
    }

    /** args: port [seed.json]; serves until the process is killed. */
    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        stub.log = true;
        if (args.length > 1) {
            stub.load(new File(args[1]));
        }
        System.out.println("stub server at " + stub.url() + " (" + stub.state.users.size() + " users, " + stub.state.tracks.size() + " tracks)");
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (offline) {
                return;
            }
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("files/")) {
                serveFile(exchange, path.substring("files/".length()));
                return;
            }
            Form form = Form.parse(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            Map<String, Object> answer;
            try {
                synchronized (state) {
                    answer = answer(path, form);
                }
            } catch (State.Refused refused) {
                answer = result(0, refused.getMessage());
            } catch (RuntimeException e) {
                answer = result(0, "Server error: " + e);
            }
            if (log) {
                System.out.println(exchange.getRequestMethod() + " /" + path + " -> " + answer.get("ResultCode") + " " + answer.get("Message"));
            }
            byte[] json = mapper.writeValueAsBytes(answer);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, json.length);
            OutputStream out = exchange.getResponseBody();
            out.write(json);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** GET files/<name>: the stored bytes, with a Content-Type from the extension and a Range request honoured. */
    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = state.files.get(name);
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(name));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0;
        int to = bytes.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
        if (matcher != null && matcher.matches() && !(matcher.group(1).isEmpty() && matcher.group(2).isEmpty())) {
            if (matcher.group(1).isEmpty()) {
                from = Math.max(0, bytes.length - Integer.parseInt(matcher.group(2)));
            } else {
                from = Integer.parseInt(matcher.group(1));
                if (!matcher.group(2).isEmpty()) {
                    to = Math.min(to, Integer.parseInt(matcher.group(2)));
                }
            }
            if (from >= bytes.length || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        int length = to - from + 1;
        exchange.sendResponseHeaders(status, length > 0 ? length : -1);
        if (length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes, from, length);
            out.close();
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- the endpoints

    private Map<String, Object> answer(String path, Form f) {
        String me = f.get("user_id");
        switch (path) {
            case "login/idtrack": {
                State.User user = state.login(f.get("email"), f.get("password"));
                state.setDeviceToken(user.id, f.get("device_type"), f.get("device_token"));
                return userRecord(result(1, "Login success"), user);
            }
            case "login/facebook": {
                State.User user = state.loginFacebook(f.get("facebook_id"));
                state.setDeviceToken(user.id, f.get("device_type"), f.get("device_token"));
                return userRecord(result(1, "Login success"), user);
            }
            case "register/facebook": {
                State.User user = state.registerFacebook(f.get("facebook_id"), f.get("full_name"), f.get("email"));
                user.phone = f.get("phone_number");
                state.setDeviceToken(user.id, f.get("device_type"), f.get("device_token"));
                setAvatar(user, f);
                return userRecord(result(1, "Registration success"), user);
            }
            case "register/idtrack": {
                if (f.get("full_name").trim().isEmpty()) {
                    throw new State.Refused("Please enter the name");
                }
                if (f.get("password").isEmpty()) {
                    throw new State.Refused("Please enter password");
                }
                State.User user = state.addUser(f.get("full_name"), f.get("email"), f.get("password"));
                user.phone = f.get("phone_number");
                state.setDeviceToken(user.id, f.get("device_type"), f.get("device_token"));
                setAvatar(user, f);
                return userRecord(result(1, "Registration success"), user);
            }
            case "users/edit_profile": {
                State.User user = state.requireUser(me);
                if (!f.get("full_name").trim().isEmpty()) {
                    user.full_name = f.get("full_name").trim();
                }
                user.phone = f.get("phone_number");
                user.profession = f.get("profession");
                setAvatar(user, f);
                return userRecord(result(1, "Profile updated"), user);
            }
            case "login/forgot_password":
                return result(1, state.forgotPassword(f.get("email")));
            case "users/update_device_token":
                state.setDeviceToken(me, f.get("device_type"), f.get("device_token"));
                return result(1, "Device token updated");
            case "users/profile":
                return profile(me, f.get("selected_user_id").isEmpty() ? me : f.get("selected_user_id"));
            case "actions/follow_unfollow":
                return result(1, state.follow(me, f.get("follow_user_id")) ? "Follow success" : "Unfollow success");
            case "users/followers": {
                State.User owner = state.requireUser(me);
                Map<String, Object> answer = result(1, "Success");
                answer.put("followers", userRows(page(state.followersOf(owner.id), f.offset()), f.get("current_user_id")));
                return answer;
            }
            case "users/block_unblock":
                return result(1, state.block(me, f.get("blocked_user_id")) ? "Blocked success" : "Unblocked success");
            case "users/blocked": {
                State.User user = state.requireUser(me);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (State.User blocked : state.blockedBy(user.id)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("user_id", blocked.id);
                    row.put("full_name", blocked.full_name);
                    row.put("avatar", blocked.avatar);
                    rows.add(row);
                }
                Map<String, Object> answer = result(1, "Success");
                answer.put("blockeds", rows);
                return answer;
            }
            case "tracks/list":
                return trackList(page(state.feed(), f.offset()), me);
            case "tracks/by_tag":
                return trackList(page(state.tracksByTag(f.get("tag")), f.offset()), me);
            case "tracks/single":
                return singleTrack(state.requireTrack(f.get("track_id")), me);
            case "tracks/comments":
                return comments(state.requireTrack(f.get("track_id")));
            case "actions/comment":
                state.comment(me, f.get("track_id"), f.get("comment"), words(f.get("tagged_users")));
                return result(1, "Comment added");
            case "actions/approve_comments":
                return result(1, state.approve(me, f.get("comment_id")) ? "Approved" : "Unapproved");
            case "actions/remove_comment":
                state.removeComment(me, f.get("comment_id"));
                return result(1, "Comment deleted");
            case "actions/like_unlike": {
                boolean liked = state.like(me, f.get("track_id"));
                Map<String, Object> answer = result(1, liked ? "Liked" : "Unliked");
                answer.put("likes", String.valueOf(state.likeCount(f.get("track_id"))));
                return answer;
            }
            case "tracks/bookmark":
                return result(1, state.bookmark(me, f.get("track_id")) ? "Bookmarked" : "Bookmark removed");
            case "tracks/bookmarked": {
                State.User user = state.requireUser(me);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (State.Bookmark bookmark : state.bookmarksOf(user.id)) {
                    Map<String, Object> row = trackRow(state.findTrack(bookmark.track_id), me);
                    row.remove("success_track");
                    row.put("bookmark_id", bookmark.id);
                    rows.add(row);
                }
                // BookMarkMainModel takes no other key than these three.
                Map<String, Object> answer = result(1, "Success");
                answer.put("bookmarked", rows);
                return answer;
            }
            case "tracks/liked": {
                State.Track track = state.requireTrack(f.get("track_id"));
                Map<String, Object> answer = result(1, "Success");
                answer.put("users", userRows(page(state.likersOf(track.id), f.offset()), me));
                return answer;
            }
            case "actions/remove_track":
                state.removeTrack(me, f.get("track_id"));
                return result(1, "Post deleted");
            case "tracks/report":
                state.report(me, f.get("track_id"));
                return result(1, "Post reported");
            case "tracks/before_search": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (State.Track track : state.todaysMostLiked()) {
                    rows.add(trackRow(track, me));
                }
                Map<String, Object> answer = result(1, "Success");
                answer.put("todays_most_liked", rows);
                answer.put("tags", tagRows(page(new ArrayList<>(state.searchTags("").entrySet()), 0)));
                return answer;
            }
            case "tracks/search_people": {
                List<State.User> people = page(state.searchPeople(f.get("search_text")), f.offset());
                Map<String, Object> answer = result(people.isEmpty() ? 0 : 1, people.isEmpty() ? "No peoples found" : "Success");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (State.User user : people) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("user_id", user.id);
                    row.put("username", user.username());
                    row.put("avatar", user.avatar);
                    row.put("posts", String.valueOf(state.tracksOf(user.id).size()));
                    rows.add(row);
                }
                answer.put("peoples", rows);
                return answer;
            }
            case "tracks/tags": {
                List<Map.Entry<String, Integer>> tags = new ArrayList<>(state.searchTags(f.get("text")).entrySet());
                int offset = f.offset();
                Map<String, Object> answer = result(1, "Success");
                answer.put("tags", tagRows(page(tags, offset)));
                answer.put("tag_next_offset", offset + PAGE < tags.size() ? String.valueOf(offset + PAGE) : "");
                return answer;
            }
            case "tracks/notifications": {
                State.User user = state.requireUser(me);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (State.Notification notification : page(state.notificationsOf(user.id), f.offset())) {
                    rows.add(notificationRow(notification));
                }
                Map<String, Object> answer = result(1, "Success");
                answer.put("notifications", rows);
                return answer;
            }
            case "notification/badges": {
                State.User user = state.requireUser(me);
                Map<String, Object> answer = result(1, "Success");
                answer.put("badges", String.valueOf(state.badge(user.id)));
                return answer;
            }
            case "notification/clearbadges":
                state.clearBadges(me);
                return result(1, "Badges cleared");
            case "tracks/create": {
                Form.FilePart file = f.file("track_file");
                if (file == null) {
                    throw new State.Refused("Please select a file");
                }
                state.createTrack(me, file.fileName, file.contentType, file.bytes, f.get("description"), f.get("location"),
                        words(f.get("tags")), words(f.get("tagged_users")), f.get("file_width"), f.get("file_height"));
                return result(1, "Post uploaded");
            }
            default:
                return result(0, "Unknown path: " + path);
        }
    }

    private void setAvatar(State.User user, Form f) {
        Form.FilePart avatar = f.file("avatar");
        if (avatar != null) {
            state.setAvatar(user.id, avatar.fileName, avatar.bytes);
        }
    }

    // ---- the JSON of each model

    private static Map<String, Object> result(int resultCode, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ResultCode", resultCode);
        answer.put("Message", message);
        return answer;
    }

    /** LoginModel / SignUpModel / EditProfileModel */
    private static Map<String, Object> userRecord(Map<String, Object> answer, State.User user) {
        answer.put("user_id", user.id);
        answer.put("full_name", user.full_name);
        answer.put("email", user.email);
        answer.put("avatar", user.avatar);
        answer.put("phone_number", user.phone);
        answer.put("profession", user.profession);
        return answer;
    }

    /** GetProfileModel: following and blocked as the viewer sees the selected user. */
    private Map<String, Object> profile(String viewerId, String selectedId) {
        State.User user = state.requireUser(selectedId);
        int blocked = state.blockedState(viewerId, user.id);
        List<Map<String, Object>> myTracks = new ArrayList<>();
        for (State.Track track : state.tracksOf(user.id)) {
            if (blocked == 0) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("track_id", track.id);
                row.put("track_file", track.file);
                row.put("track_type", track.type);
                row.put("has_successful_id", flag(state.approvedComment(track.id) != null));
                row.put("track_thumb", track.thumb);
                row.put("is_liked", flag(state.isLiked(viewerId, track.id)));
                row.put("is_bookmarked", flag(state.isBookmarked(viewerId, track.id)));
                myTracks.add(row);
            }
        }
        Map<String, Object> answer = userRecord(result(1, "Success"), user);
        answer.put("posts", String.valueOf(state.tracksOf(user.id).size()));
        answer.put("followers", String.valueOf(state.followersOf(user.id).size()));
        answer.put("following", flag(state.isFollowing(viewerId, user.id)));
        answer.put("successful_ids", String.valueOf(state.successfulIds(user.id)));
        answer.put("blocked", blocked);
        answer.put("my_tracks", myTracks);
        return answer;
    }

    /** ListModel: an empty page answers "No tracks found". */
    private Map<String, Object> trackList(List<State.Track> tracks, String viewerId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Track track : tracks) {
            rows.add(trackRow(track, viewerId));
        }
        Map<String, Object> answer = result(rows.isEmpty() ? 0 : 1, rows.isEmpty() ? "No tracks found" : "Success");
        answer.put("tracks", rows);
        return answer;
    }

    /** TracksModel: track_thumb null for images. */
    private Map<String, Object> trackRow(State.Track track, String viewerId) {
        State.User owner = state.findUser(track.user_id);
        State.Comment approved = state.approvedComment(track.id);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("track_id", track.id);
        row.put("user_id", track.user_id);
        row.put("full_name", owner.full_name);
        row.put("avatar", owner.avatar);
        row.put("track_type", track.type);
        row.put("track_file", track.file);
        row.put("track_thumb", track.thumb);
        row.put("description", track.description);
        row.put("location", track.location);
        row.put("created_on", track.created_on);
        row.put("likes", String.valueOf(state.likeCount(track.id)));
        row.put("comments", String.valueOf(state.commentsOf(track.id).size()));
        row.put("is_liked", flag(state.isLiked(viewerId, track.id)));
        row.put("is_bookmarked", flag(state.isBookmarked(viewerId, track.id)));
        row.put("has_successful_id", flag(approved != null));
        row.put("success_track", approved == null ? null : successTrack(approved));
        row.put("tags", tags(track));
        return row;
    }

    private Map<String, Object> successTrack(State.Comment approved) {
        Map<String, Object> success = new LinkedHashMap<>();
        success.put("comment", approved.comment);
        success.put("full_name", state.findUser(approved.user_id).full_name);
        return success;
    }

    /** Model_SingleTrack: a track row, with the count as total_comments and the picture's size. */
    private Map<String, Object> singleTrack(State.Track track, String viewerId) {
        Map<String, Object> answer = result(1, "Success");
        answer.putAll(trackRow(track, viewerId));
        answer.put("total_comments", answer.remove("comments"));
        answer.put("file_width", track.file_width);
        answer.put("file_height", track.file_height);
        return answer;
    }

    /** CommentModel with CommentInsideModel rows, oldest first. */
    private Map<String, Object> comments(State.Track track) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Comment comment : state.commentsOf(track.id)) {
            State.User author = state.findUser(comment.user_id);
            List<Map<String, Object>> tagged = new ArrayList<>();
            for (String id : comment.tagged_users) {
                Map<String, Object> taggedUser = new LinkedHashMap<>();
                taggedUser.put("user_id", id);
                taggedUser.put("username", state.findUser(id).username());
                tagged.add(taggedUser);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("comment_id", comment.id);
            row.put("user_id", comment.user_id);
            row.put("full_name", author.full_name);
            row.put("avatar", author.avatar);
            row.put("comment", comment.comment);
            row.put("approved", flag(comment.approved));
            row.put("tagged_users", tagged);
            rows.add(row);
        }
        Map<String, Object> answer = result(1, "Success");
        answer.put("description", track.description);
        answer.put("comments", rows);
        answer.put("tags", tags(track));
        return answer;
    }

    /** FollowerListModel rows: following = whether the viewer follows that user. */
    private List<Map<String, Object>> userRows(List<State.User> users, String viewerId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.User user : users) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", user.id);
            row.put("full_name", user.full_name);
            row.put("avatar", user.avatar);
            row.put("following", flag(state.isFollowing(viewerId, user.id)));
            rows.add(row);
        }
        return rows;
    }

    /** NotificationInsideModel: track_thumb "" for images and for notices without a track. */
    private Map<String, Object> notificationRow(State.Notification notification) {
        State.User from = state.findUser(notification.from_user_id);
        State.Track track = state.findTrack(notification.track_id);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("notification_id", notification.id);
        row.put("user_id", notification.from_user_id);
        row.put("full_name", from == null ? "ID Track" : from.full_name);
        row.put("avatar", from == null ? "" : from.avatar);
        row.put("message", notification.message);
        row.put("notified_for", notification.notified_for);
        row.put("track_id", notification.track_id);
        row.put("track_type", track == null ? "" : track.type);
        row.put("track_file", track == null ? "" : track.file);
        row.put("track_thumb", track == null || track.thumb == null ? "" : track.thumb);
        return row;
    }

    private static List<Map<String, Object>> tags(State.Track track) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String tag : track.tags) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("tag", tag);
            rows.add(row);
        }
        return rows;
    }

    /** ModelSearchTags / SearchTagInsideModel rows. */
    private static List<Map<String, Object>> tagRows(List<Map.Entry<String, Integer>> tags) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> tag : tags) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("tag", tag.getKey());
            row.put("posts", String.valueOf(tag.getValue()));
            rows.add(row);
        }
        return rows;
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    private static <T> List<T> page(List<T> list, int offset) {
        if (offset >= list.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + PAGE)));
    }

    /** tags and tagged_users as the app sends them: separated by commas (or spaces), a leading "#" optional. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.split("[,\\s]+")) {
            String clean = State.cleanTag(word);
            if (!clean.isEmpty()) {
                words.add(clean);
            }
        }
        return words;
    }
}
