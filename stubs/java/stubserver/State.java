// A stand-in for the app's HTTP backend (which can't be had), written for this project: the state the stub
// server keeps in memory (users, tracks with their files, comments and their approval, likes, bookmarks,
// follows, blocks, reports, notifications and unread badges, device tokens) and the actions the endpoints run
// on it. Tests call the same methods to seed and read it.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class State {

    /** An action the backend refuses: the endpoint answers ResultCode 0 with this message. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    public static class User {
        public final String id;
        public String full_name = "";
        public String email = "";
        public String password = "";
        public String phone = "";
        public String profession = "";
        public String avatar = "";
        public String facebook_id = "";
        public String device_type = "";
        public String device_token = "";

        User(String id) {
            this.id = id;
        }

        /** The single word mentions and people search use: the full name without accents, spaces or other non-word characters. */
        public String username() {
            String name = Normalizer.normalize(full_name, Normalizer.Form.NFD).replaceAll("[^A-Za-z0-9_]", "");
            return name.isEmpty() ? "user" + id : name;
        }
    }

    public static class Track {
        public final String id;
        public final String user_id;
        /** "image" or "video". */
        public final String type;
        public final String file;
        /** Thumbnail URL for videos, null for images. */
        public final String thumb;
        public String description = "";
        public String location = "";
        public String file_width = "";
        public String file_height = "";
        public final String created_on;
        public final List<String> tags = new CopyOnWriteArrayList<>();
        public final List<String> tagged_users = new CopyOnWriteArrayList<>();

        Track(String id, String userId, String type, String file, String thumb, String createdOn) {
            this.id = id;
            this.user_id = userId;
            this.type = type;
            this.file = file;
            this.thumb = thumb;
            this.created_on = createdOn;
        }
    }

    public static class Comment {
        public final String id;
        public final String track_id;
        public final String user_id;
        public final String comment;
        public volatile boolean approved;
        public final List<String> tagged_users = new CopyOnWriteArrayList<>();

        Comment(String id, String trackId, String userId, String comment) {
            this.id = id;
            this.track_id = trackId;
            this.user_id = userId;
            this.comment = comment;
        }
    }

    public static class Like {
        public final String user_id;
        public final String track_id;
        public final long time;

        Like(String userId, String trackId, long time) {
            this.user_id = userId;
            this.track_id = trackId;
            this.time = time;
        }
    }

    public static class Bookmark {
        public final String id;
        public final String user_id;
        public final String track_id;

        Bookmark(String id, String userId, String trackId) {
            this.id = id;
            this.user_id = userId;
            this.track_id = trackId;
        }
    }

    public static class Follow {
        public final String user_id;
        public final String follow_user_id;

        Follow(String userId, String followUserId) {
            this.user_id = userId;
            this.follow_user_id = followUserId;
        }
    }

    public static class Block {
        public final String user_id;
        public final String blocked_user_id;

        Block(String userId, String blockedUserId) {
            this.user_id = userId;
            this.blocked_user_id = blockedUserId;
        }
    }

    public static class Report {
        public final String user_id;
        public final String track_id;

        Report(String userId, String trackId) {
            this.user_id = userId;
            this.track_id = trackId;
        }
    }

    public static class Notification {
        public final String id;
        /** The user the notification is for. */
        public final String user_id;
        /** The user who acted. */
        public final String from_user_id;
        /** "" when no track is concerned (follow). */
        public final String track_id;
        public final String notified_for;
        public final String message;

        Notification(String id, String userId, String fromUserId, String trackId, String notifiedFor, String message) {
            this.id = id;
            this.user_id = userId;
            this.from_user_id = fromUserId;
            this.track_id = trackId;
            this.notified_for = notifiedFor;
            this.message = message;
        }
    }

    // notified_for codes: the app knows "6" (follow: opens the actor's profile); the others open the track.
    public static final String NOTIFIED_LIKE = "1";
    public static final String NOTIFIED_COMMENT = "2";
    public static final String NOTIFIED_MENTION = "3";
    public static final String NOTIFIED_TAGGED = "4";
    public static final String NOTIFIED_FOLLOW = "6";

    public final List<User> users = new CopyOnWriteArrayList<>();
    public final List<Track> tracks = new CopyOnWriteArrayList<>();
    public final List<Comment> comments = new CopyOnWriteArrayList<>();
    public final List<Like> likes = new CopyOnWriteArrayList<>();
    public final List<Bookmark> bookmarks = new CopyOnWriteArrayList<>();
    public final List<Follow> follows = new CopyOnWriteArrayList<>();
    public final List<Block> blocks = new CopyOnWriteArrayList<>();
    public final List<Report> reports = new CopyOnWriteArrayList<>();
    public final List<Notification> notifications = new CopyOnWriteArrayList<>();
    /** Unread notifications per user id. */
    public final Map<String, Integer> badges = new ConcurrentHashMap<>();
    /** Stored files by name, served at baseUrl + "files/" + name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The server's url(), which file URLs start with. */
    final String baseUrl;
    private int lastUserId, lastTrackId, lastCommentId, lastBookmarkId, lastNotificationId, lastFileId;

    State(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Empties the state. */
    public synchronized void reset() {
        users.clear();
        tracks.clear();
        comments.clear();
        likes.clear();
        bookmarks.clear();
        follows.clear();
        blocks.clear();
        reports.clear();
        notifications.clear();
        badges.clear();
        files.clear();
        lastUserId = lastTrackId = lastCommentId = lastBookmarkId = lastNotificationId = lastFileId = 0;
    }

    // ---- look-ups

    public synchronized User findUser(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User findUserByEmail(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    public synchronized User findUserByFacebookId(String facebookId) {
        for (User user : users) {
            if (!facebookId.isEmpty() && user.facebook_id.equals(facebookId)) {
                return user;
            }
        }
        return null;
    }

    public synchronized Track findTrack(String id) {
        for (Track track : tracks) {
            if (track.id.equals(id)) {
                return track;
            }
        }
        return null;
    }

    public synchronized Comment findComment(String id) {
        for (Comment comment : comments) {
            if (comment.id.equals(id)) {
                return comment;
            }
        }
        return null;
    }

    synchronized User requireUser(String id) {
        User user = findUser(id);
        if (user == null) {
            throw new Refused("User not found");
        }
        return user;
    }

    synchronized Track requireTrack(String id) {
        Track track = findTrack(id);
        if (track == null) {
            throw new Refused("Track not found");
        }
        return track;
    }

    synchronized Comment requireComment(String id) {
        Comment comment = findComment(id);
        if (comment == null) {
            throw new Refused("Comment not found");
        }
        return comment;
    }

    // ---- accounts

    public synchronized User addUser(String fullName, String email, String password) {
        if (email.trim().isEmpty()) {
            throw new Refused("Please enter email address");
        }
        if (findUserByEmail(email) != null) {
            throw new Refused("Email address already registered");
        }
        User user = new User(String.valueOf(++lastUserId));
        user.full_name = fullName.trim();
        user.email = email.trim();
        user.password = password;
        users.add(user);
        return user;
    }

    public synchronized User login(String email, String password) {
        User user = findUserByEmail(email);
        if (user == null) {
            throw new Refused("Email address is not registered");
        }
        if (user.password.isEmpty() || !user.password.equals(password)) {
            throw new Refused("Incorrect password");
        }
        return user;
    }

    public synchronized User loginFacebook(String facebookId) {
        User user = findUserByFacebookId(facebookId);
        if (user == null) {
            throw new Refused("Facebook account doesn't exist");
        }
        return user;
    }

    public synchronized User registerFacebook(String facebookId, String fullName, String email) {
        if (facebookId.isEmpty()) {
            throw new Refused("Facebook id missing");
        }
        if (findUserByFacebookId(facebookId) != null) {
            throw new Refused("Facebook account already registered");
        }
        User user = addUser(fullName, email, "");
        user.facebook_id = facebookId;
        return user;
    }

    public synchronized void setDeviceToken(String userId, String deviceType, String deviceToken) {
        User user = requireUser(userId);
        user.device_type = deviceType;
        user.device_token = deviceToken;
    }

    /** Answers the message for a known email; refuses an unknown one. */
    public synchronized String forgotPassword(String email) {
        if (email.trim().isEmpty()) {
            throw new Refused("Please enter email address");
        }
        User user = findUserByEmail(email);
        if (user == null) {
            throw new Refused("Email address is not registered");
        }
        return "Password reset instructions have been sent to " + user.email;
    }

    /** Stores an uploaded avatar; an empty one leaves the avatar as it is. */
    public synchronized void setAvatar(String userId, String fileName, byte[] bytes) {
        User user = requireUser(userId);
        if (bytes != null && bytes.length > 0) {
            user.avatar = saveFile("avatar" + userId + "_", fileName, bytes);
        }
    }

    // ---- tracks

    /** A track whose file is a placeholder the server makes: a PNG for images; for videos a file with no playable media. */
    public synchronized Track addTrack(String ownerId, String type, String description, String location, String... tags) {
        boolean video = "video".equals(type);
        byte[] bytes = video ? new byte[0] : placeholderPng(640, 480, lastTrackId + 1);
        return createTrack(ownerId, video ? "video.mp4" : "image.png", video ? "video/mp4" : "image/png", bytes,
                description, location, Arrays.asList(tags), Collections.<String>emptyList(),
                video ? "320" : "640", video ? "240" : "480");
    }

    /** tracks/create: type video when the file is .mp4 or its content type video/*, else image. */
    public synchronized Track createTrack(String ownerId, String fileName, String contentType, byte[] bytes,
                                          String description, String location, List<String> tags,
                                          List<String> taggedUserIds, String fileWidth, String fileHeight) {
        User owner = requireUser(ownerId);
        if (bytes == null) {
            throw new Refused("Please select a file");
        }
        boolean video = fileName.toLowerCase(Locale.US).endsWith(".mp4")
                || (contentType != null && contentType.toLowerCase(Locale.US).startsWith("video/"));
        String id = String.valueOf(lastTrackId + 1);
        String file = saveFile("track" + id + "_", fileName, bytes);
        String thumb = video ? saveFile("thumb" + id + "_", "video.png", placeholderPng(320, 240, 0)) : null;
        lastTrackId++;
        Track track = new Track(id, owner.id, video ? "video" : "image", file, thumb, now());
        track.description = description.trim();
        track.location = location.trim();
        track.file_width = fileWidth;
        track.file_height = fileHeight;
        for (String tag : tags) {
            String clean = cleanTag(tag);
            if (!clean.isEmpty() && !hasTag(track, clean)) {
                track.tags.add(clean);
            }
        }
        tracks.add(track);
        for (String taggedId : taggedUserIds) {
            if (findUser(taggedId) != null && !track.tagged_users.contains(taggedId)) {
                track.tagged_users.add(taggedId);
                notify(taggedId, owner.id, track.id, NOTIFIED_TAGGED, owner.full_name + " tagged you in a post");
            }
        }
        return track;
    }

    /** Only the owner removes a track; its comments, likes, bookmarks and notifications go with it. */
    public synchronized void removeTrack(String userId, String trackId) {
        Track track = requireTrack(trackId);
        if (!track.user_id.equals(userId)) {
            throw new Refused("You can not delete this post");
        }
        tracks.remove(track);
        for (Comment comment : comments) {
            if (comment.track_id.equals(trackId)) {
                comments.remove(comment);
            }
        }
        for (Like like : likes) {
            if (like.track_id.equals(trackId)) {
                likes.remove(like);
            }
        }
        for (Bookmark bookmark : bookmarks) {
            if (bookmark.track_id.equals(trackId)) {
                bookmarks.remove(bookmark);
            }
        }
        for (Notification notification : notifications) {
            if (notification.track_id.equals(trackId)) {
                notifications.remove(notification);
            }
        }
    }

    /** A report is for someone else's post. */
    public synchronized void report(String userId, String trackId) {
        requireUser(userId);
        Track track = requireTrack(trackId);
        if (track.user_id.equals(userId)) {
            throw new Refused("You can not report your own post");
        }
        for (Report report : reports) {
            if (report.user_id.equals(userId) && report.track_id.equals(trackId)) {
                return;
            }
        }
        reports.add(new Report(userId, trackId));
    }

    /** Toggle; true when the user now likes the track. */
    public synchronized boolean like(String userId, String trackId) {
        User user = requireUser(userId);
        Track track = requireTrack(trackId);
        for (Like like : likes) {
            if (like.user_id.equals(userId) && like.track_id.equals(trackId)) {
                likes.remove(like);
                return false;
            }
        }
        likes.add(new Like(userId, trackId, System.currentTimeMillis()));
        notify(track.user_id, userId, trackId, NOTIFIED_LIKE, user.full_name + " liked your post");
        return true;
    }

    /** Toggle; true when the user now has the track bookmarked. */
    public synchronized boolean bookmark(String userId, String trackId) {
        requireUser(userId);
        requireTrack(trackId);
        for (Bookmark bookmark : bookmarks) {
            if (bookmark.user_id.equals(userId) && bookmark.track_id.equals(trackId)) {
                bookmarks.remove(bookmark);
                return false;
            }
        }
        bookmarks.add(new Bookmark(String.valueOf(++lastBookmarkId), userId, trackId));
        return true;
    }

    // ---- comments

    /** The track owner and each tagged user (other than the writer) get a notification. */
    public synchronized Comment comment(String userId, String trackId, String text, List<String> taggedUserIds) {
        User user = requireUser(userId);
        Track track = requireTrack(trackId);
        if (text.trim().isEmpty()) {
            throw new Refused("Please enter text to comment");
        }
        Comment comment = new Comment(String.valueOf(++lastCommentId), trackId, userId, text.trim());
        for (String taggedId : taggedUserIds) {
            if (findUser(taggedId) != null && !comment.tagged_users.contains(taggedId)) {
                comment.tagged_users.add(taggedId);
            }
        }
        comments.add(comment);
        notify(track.user_id, userId, trackId, NOTIFIED_COMMENT, user.full_name + " commented on your post: " + comment.comment);
        for (String taggedId : comment.tagged_users) {
            if (!taggedId.equals(track.user_id)) {
                notify(taggedId, userId, trackId, NOTIFIED_MENTION, user.full_name + " mentioned you in a comment: " + comment.comment);
            }
        }
        return comment;
    }

    /** Toggle by the track owner, on someone else's comment, one approved comment per track; true when now approved. */
    public synchronized boolean approve(String userId, String commentId) {
        Comment comment = requireComment(commentId);
        Track track = requireTrack(comment.track_id);
        if (!track.user_id.equals(userId)) {
            throw new Refused("Only the owner of the post can approve a comment");
        }
        if (comment.user_id.equals(userId)) {
            throw new Refused("You can not approve your own comment");
        }
        if (comment.approved) {
            comment.approved = false;
            return false;
        }
        if (approvedComment(track.id) != null) {
            throw new Refused("Another comment is already approved");
        }
        comment.approved = true;
        return true;
    }

    /** By the comment's author or the track's owner. */
    public synchronized void removeComment(String userId, String commentId) {
        Comment comment = requireComment(commentId);
        Track track = findTrack(comment.track_id);
        if (!comment.user_id.equals(userId) && (track == null || !track.user_id.equals(userId))) {
            throw new Refused("You can not delete this comment");
        }
        comments.remove(comment);
    }

    // ---- people

    /** Toggle; true when the user now follows the other. */
    public synchronized boolean follow(String userId, String followUserId) {
        User user = requireUser(userId);
        requireUser(followUserId);
        if (userId.equals(followUserId)) {
            throw new Refused("You can not follow yourself");
        }
        for (Follow follow : follows) {
            if (follow.user_id.equals(userId) && follow.follow_user_id.equals(followUserId)) {
                follows.remove(follow);
                return false;
            }
        }
        follows.add(new Follow(userId, followUserId));
        notify(followUserId, userId, "", NOTIFIED_FOLLOW, user.full_name + " started following you");
        return true;
    }

    /** Toggle; true when the user now blocks the other. */
    public synchronized boolean block(String userId, String blockedUserId) {
        requireUser(userId);
        requireUser(blockedUserId);
        if (userId.equals(blockedUserId)) {
            throw new Refused("You can not block yourself");
        }
        for (Block block : blocks) {
            if (block.user_id.equals(userId) && block.blocked_user_id.equals(blockedUserId)) {
                blocks.remove(block);
                return false;
            }
        }
        blocks.add(new Block(userId, blockedUserId));
        return true;
    }

    // ---- notifications

    private void notify(String toUserId, String fromUserId, String trackId, String notifiedFor, String message) {
        if (toUserId.equals(fromUserId)) {
            return;
        }
        notifications.add(new Notification(String.valueOf(++lastNotificationId), toUserId, fromUserId, trackId, notifiedFor, message));
        Integer count = badges.get(toUserId);
        badges.put(toUserId, count == null ? 1 : count + 1);
    }

    public synchronized int badge(String userId) {
        Integer count = badges.get(userId);
        return count == null ? 0 : count;
    }

    public synchronized void clearBadges(String userId) {
        requireUser(userId);
        badges.remove(userId);
    }

    // ---- derived values

    public synchronized boolean isLiked(String userId, String trackId) {
        for (Like like : likes) {
            if (like.user_id.equals(userId) && like.track_id.equals(trackId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isBookmarked(String userId, String trackId) {
        return findBookmark(userId, trackId) != null;
    }

    synchronized Bookmark findBookmark(String userId, String trackId) {
        for (Bookmark bookmark : bookmarks) {
            if (bookmark.user_id.equals(userId) && bookmark.track_id.equals(trackId)) {
                return bookmark;
            }
        }
        return null;
    }

    public synchronized boolean isFollowing(String userId, String followUserId) {
        for (Follow follow : follows) {
            if (follow.user_id.equals(userId) && follow.follow_user_id.equals(followUserId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isBlocking(String userId, String blockedUserId) {
        for (Block block : blocks) {
            if (block.user_id.equals(userId) && block.blocked_user_id.equals(blockedUserId)) {
                return true;
            }
        }
        return false;
    }

    /** 1 = the viewer blocked the other, 2 = the other blocked the viewer, 0 = neither. */
    public synchronized int blockedState(String viewerId, String otherId) {
        if (isBlocking(viewerId, otherId)) {
            return 1;
        }
        return isBlocking(otherId, viewerId) ? 2 : 0;
    }

    public synchronized int likeCount(String trackId) {
        int count = 0;
        for (Like like : likes) {
            if (like.track_id.equals(trackId)) {
                count++;
            }
        }
        return count;
    }

    /** Oldest first. */
    public synchronized List<Comment> commentsOf(String trackId) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.track_id.equals(trackId)) {
                list.add(comment);
            }
        }
        return list;
    }

    public synchronized Comment approvedComment(String trackId) {
        for (Comment comment : comments) {
            if (comment.track_id.equals(trackId) && comment.approved) {
                return comment;
            }
        }
        return null;
    }

    /** Newest first. */
    public synchronized List<Track> tracksOf(String userId) {
        List<Track> list = new ArrayList<>();
        for (Track track : tracks) {
            if (track.user_id.equals(userId)) {
                list.add(0, track);
            }
        }
        return list;
    }

    /** All tracks, newest first. */
    public synchronized List<Track> feed() {
        List<Track> list = new ArrayList<>(tracks);
        Collections.reverse(list);
        return list;
    }

    /** Newest first; the tag compared trimmed, without "#", ignoring case. */
    public synchronized List<Track> tracksByTag(String tag) {
        String clean = cleanTag(tag);
        List<Track> list = new ArrayList<>();
        for (Track track : feed()) {
            if (hasTag(track, clean)) {
                list.add(track);
            }
        }
        return list;
    }

    /** The number of this user's comments that were approved. */
    public synchronized int successfulIds(String userId) {
        int count = 0;
        for (Comment comment : comments) {
            if (comment.user_id.equals(userId) && comment.approved) {
                count++;
            }
        }
        return count;
    }

    /** The users following this one, newest follow first. */
    public synchronized List<User> followersOf(String userId) {
        List<User> list = new ArrayList<>();
        for (Follow follow : follows) {
            if (follow.follow_user_id.equals(userId) && findUser(follow.user_id) != null) {
                list.add(0, findUser(follow.user_id));
            }
        }
        return list;
    }

    /** The users who like this track, newest like first. */
    public synchronized List<User> likersOf(String trackId) {
        List<User> list = new ArrayList<>();
        for (Like like : likes) {
            if (like.track_id.equals(trackId) && findUser(like.user_id) != null) {
                list.add(0, findUser(like.user_id));
            }
        }
        return list;
    }

    /** The users this one blocked. */
    public synchronized List<User> blockedBy(String userId) {
        List<User> list = new ArrayList<>();
        for (Block block : blocks) {
            if (block.user_id.equals(userId) && findUser(block.blocked_user_id) != null) {
                list.add(findUser(block.blocked_user_id));
            }
        }
        return list;
    }

    /** Newest first. */
    public synchronized List<Bookmark> bookmarksOf(String userId) {
        List<Bookmark> list = new ArrayList<>();
        for (Bookmark bookmark : bookmarks) {
            if (bookmark.user_id.equals(userId)) {
                list.add(0, bookmark);
            }
        }
        return list;
    }

    /** Newest first. */
    public synchronized List<Notification> notificationsOf(String userId) {
        List<Notification> list = new ArrayList<>();
        for (Notification notification : notifications) {
            if (notification.user_id.equals(userId)) {
                list.add(0, notification);
            }
        }
        return list;
    }

    /** Tracks liked since midnight, most likes today first (at most 10). */
    public synchronized List<Track> todaysMostLiked() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        final Map<Track, Integer> counts = new LinkedHashMap<>();
        for (Track track : feed()) {
            int count = 0;
            for (Like like : likes) {
                if (like.track_id.equals(track.id) && like.time >= midnight.getTimeInMillis()) {
                    count++;
                }
            }
            if (count > 0) {
                counts.put(track, count);
            }
        }
        List<Track> list = new ArrayList<>(counts.keySet());
        Collections.sort(list, (a, b) -> counts.get(b) - counts.get(a));
        return list.subList(0, Math.min(10, list.size()));
    }

    /** Users whose full name or username contains the text, ignoring case. */
    public synchronized List<User> searchPeople(String text) {
        String needle = text.trim().toLowerCase(Locale.US);
        List<User> list = new ArrayList<>();
        for (User user : users) {
            if (user.full_name.toLowerCase(Locale.US).contains(needle) || user.username().toLowerCase(Locale.US).contains(needle)) {
                list.add(user);
            }
        }
        return list;
    }

    /** Tags containing the text (without "#", ignoring case) with their post counts, most posts first. */
    public synchronized Map<String, Integer> searchTags(String text) {
        String needle = cleanTag(text).toLowerCase(Locale.US);
        final Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, String> spelling = new LinkedHashMap<>();
        for (Track track : tracks) {
            for (String tag : track.tags) {
                String key = tag.toLowerCase(Locale.US);
                if (key.contains(needle)) {
                    if (!spelling.containsKey(key)) {
                        spelling.put(key, tag);
                    }
                    Integer count = counts.get(spelling.get(key));
                    counts.put(spelling.get(key), count == null ? 1 : count + 1);
                }
            }
        }
        List<String> names = new ArrayList<>(counts.keySet());
        Collections.sort(names, (a, b) -> counts.get(a).equals(counts.get(b)) ? a.compareToIgnoreCase(b) : counts.get(b) - counts.get(a));
        Map<String, Integer> sorted = new LinkedHashMap<>();
        for (String name : names) {
            sorted.put(name, counts.get(name));
        }
        return sorted;
    }

    // ---- files

    /** Stores the bytes under a new name and answers their URL. */
    synchronized String saveFile(String prefix, String fileName, byte[] bytes) {
        String name = (++lastFileId) + "_" + prefix + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, bytes);
        return baseUrl + "files/" + name;
    }

    /** A plain PNG of the given size: a colour picked by the seed number, with a lighter diagonal band. */
    public static byte[] placeholderPng(int width, int height, int seed) {
        int[] colours = {0x607D8B, 0x3F7FBF, 0x4BAF51, 0xC4A020, 0xB0503C, 0x7E57C2};
        int colour = colours[Math.abs(seed) % colours.length];
        int light = ((colour >> 1) & 0x7F7F7F) + 0x808080;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int d = (x + y) % (width + height);
                image.setRGB(x, y, Math.abs(d - (width + height) / 2) < (width + height) / 10 ? light : colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers

    static String cleanTag(String tag) {
        return tag.trim().replaceAll("^#+", "").trim();
    }

    private static boolean hasTag(Track track, String tag) {
        for (String t : track.tags) {
            if (t.equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("d MMM yyyy, h:mm a", Locale.US).format(new Date());
    }
}
