/*
 * Flattens a Notification, together with every User, Post and Comment it reaches, into an Android
 * Parcel and rebuilds it on the other side. writeToParcel starts at writeNotification, which hands
 * nested objects to writeUser, writePost and writeComment; these call each other recursively as
 * deep as the object graph goes. Reading runs through the Parcel constructor and the read methods,
 * which must consume values in exactly the order the write methods produced them. A null object is
 * written as the int -1 and a present one as 1 followed by its fields, while a list is written as
 * its size, or -1 when the list is null.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Holds a single Notification and returns it from getParcel, so callers unwrap either the instance
 * they passed in or the one rebuilt from a Parcel.
 */
public class Notification$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<Notification> {
    /**
     * May be null; a null value crosses the Parcel as the marker -1 and comes back as null.
     */
    private Notification notification;

    /**
     * Used on the sending side; the reference is stored as is, and nothing is written until
     * writeToParcel is called.
     */
    public Notification$$Parcelable(Notification notification) {
        this.notification = notification;
    }

    @Override
    public Notification getParcel() {
        return this.notification;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null notification writes only the marker -1, so the reading constructor sees -1 first
        // and stops without reading any fields.
        if (this.notification == null) {
            out.writeInt(-1);
            return;
        }
        // The present marker is 1, but the reader only tests for -1, so any other value would also
        // be taken as present.
        out.writeInt(1);
        writeNotification(this.notification, out, flags);
    }

    /**
     * Writes the notification's fields in a fixed order that readNotification replays one for one.
     * Moving, adding or removing a write here without the same change there shifts every later
     * value and corrupts the rest of the read. Each nested object is preceded by a marker: -1 for
     * null, or 1 followed by its fields.
     */
    private void writeNotification(Notification notification, Parcel parcel, int flags) {
        parcel.writeInt(notification.is_read);
        if (notification.creator == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeUser(notification.creator, parcel, flags);
        }
        parcel.writeString(notification.post_id);
        parcel.writeString(notification.updated_at);
        if (notification.post == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writePost(notification.post, parcel, flags);
        }
        parcel.writeInt(notification.user_id);
        parcel.writeString(notification.creator_id);
        parcel.writeString(notification.created_at);
        parcel.writeInt(notification.id);
        parcel.writeString(notification.type);
        // The user field is the last value written, so the early return and falling off the end
        // leave the Parcel at the same place.
        if (notification.user == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(1);
        writeUser(notification.user, parcel, flags);
    }

    /**
     * Writes every User field in the order readUser expects. A list of strings is written as its
     * size followed by each element. A list of objects is written as its size followed by a -1 or
     * 1 marker per element, so null elements survive the trip. A null list becomes the single int
     * -1, which readUser turns back into null rather than an empty list.
     */
    private void writeUser(User user, Parcel parcel, int flags) {
        parcel.writeString(user.updated_time);
        parcel.writeString(user.accountkit_id);
        parcel.writeString(user.gender);
        parcel.writeString(user.login_type);
        parcel.writeString(user.timezone);
        parcel.writeString(user.authToken);
        parcel.writeString(user.link);
        parcel.writeString(user.created_at);
        parcel.writeString(user.user_given_phone_number);
        parcel.writeString(user.locale);
        // For example, a posts list holding one post and then a null entry is written as 2, then 1
        // with the post's fields, then -1.
        if (user.posts == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.posts.size());
            for (Post post : user.posts) {
                if (post == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writePost(post, parcel, flags);
                }
            }
        }
        parcel.writeInt(user.points);
        parcel.writeString(user.user_given_address_line_one);
        parcel.writeString(user.age_range);
        parcel.writeString(user.user_given_city);
        parcel.writeString(user.user_given_address_line_two);
        parcel.writeString(user.user_given_pincode);
        parcel.writeString(user.user_type);
        parcel.writeString(user.updated_at);
        parcel.writeInt(user.postsCount);
        if (user.categoryList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.categoryList.size());
            for (String category : user.categoryList) {
                parcel.writeString(category);
            }
        }
        parcel.writeString(user.id);
        parcel.writeString(user.first_name);
        parcel.writeString(user.email);
        if (user.interestList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.interestList.size());
            for (String interest : user.interestList) {
                parcel.writeString(interest);
            }
        }
        parcel.writeString(user.coupon_code);
        // The boolean becomes 1 for true and 0 for false; readUser treats only 1 as true.
        parcel.writeInt(user.verified ? 1 : 0);
        parcel.writeString(user.last_name);
        parcel.writeString(user.profile_picture_medium_url);
        parcel.writeString(user.profile_picture);
        parcel.writeString(user.facebook_id);
        parcel.writeInt(user.cashback);
        // Followers are written by calling writeUser again, so each follower's own posts,
        // followers and following are written too. A user reachable along two paths is written
        // twice and read back as two separate objects.
        if (user.followers == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.followers.size());
            for (User follower : user.followers) {
                if (follower == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeUser(follower, parcel, flags);
                }
            }
        }
        parcel.writeString(user.user_given_email);
        parcel.writeInt(user.is_new_user);
        if (user.following == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.following.size());
            for (User followed : user.following) {
                if (followed == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeUser(followed, parcel, flags);
                }
            }
        }
        parcel.writeString(user.user_given_name);
        parcel.writeString(user.name);
        parcel.writeString(user.acckit_phone_number);
    }

    /**
     * Writes a Post in the order readPost reads it. The users attached to the post (activity_user,
     * wishlist_users, user and likes_users) all go through writeUser, so a post brings every user
     * graph it references into the Parcel.
     */
    private void writePost(Post post, Parcel parcel, int flags) {
        parcel.writeInt(post.wishlist_count);
        if (post.activity_user == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeUser(post.activity_user, parcel, flags);
        }
        parcel.writeInt(post.thumb_width);
        parcel.writeInt(post.thumb_height);
        parcel.writeString(post.description);
        parcel.writeInt(post.shares_count);
        parcel.writeInt(post.medium_height);
        parcel.writeString(post.starting_price);
        parcel.writeInt(post.medium_width);
        if (post.tag_list == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(post.tag_list.size());
            for (String tag : post.tag_list) {
                parcel.writeString(tag);
            }
        }
        parcel.writeString(post.activity_type);
        parcel.writeInt(post.enable_buy);
        if (post.wishlist_users == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(post.wishlist_users.size());
            for (User user : post.wishlist_users) {
                if (user == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeUser(user, parcel, flags);
                }
            }
        }
        parcel.writeInt(post.is_rejected);
        parcel.writeInt(post.id);
        parcel.writeInt(post.height);
        // Each comment is written through writeComment, which also writes the comment's own user
        // in full.
        if (post.comments == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(post.comments.size());
            for (Comment comment : post.comments) {
                if (comment == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeComment(comment, parcel, flags);
                }
            }
        }
        parcel.writeString(post.image_url);
        parcel.writeString(post.image_thumb_url);
        parcel.writeInt(post.is_available);
        parcel.writeInt(post.likes_count);
        parcel.writeInt(post.check_it_out_count);
        parcel.writeInt(post.comments_count);
        parcel.writeInt(post.width);
        parcel.writeInt(post.is_approved);
        parcel.writeString(post.image_medium_url);
        if (post.user == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeUser(post.user, parcel, flags);
        }
        // likes_users is the final value of a post, so returning here after the -1 leaves the
        // Parcel exactly where the caller continues.
        if (post.likes_users == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(post.likes_users.size());
        for (User user : post.likes_users) {
            if (user == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                writeUser(user, parcel, flags);
            }
        }
    }

    /**
     * Writes a Comment's nine fields in readComment's order. Only user needs a marker; the strings
     * are written directly because Parcel.writeString accepts null.
     */
    private void writeComment(Comment comment, Parcel parcel, int flags) {
        parcel.writeInt(comment.post_id);
        parcel.writeString(comment.updated_at);
        parcel.writeInt(comment.user_id);
        parcel.writeString(comment.image_url);
        parcel.writeString(comment.description);
        parcel.writeString(comment.created_at);
        parcel.writeInt(comment.id);
        if (comment.user == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeUser(comment.user, parcel, flags);
        }
        parcel.writeString(comment.image_thumb_url);
    }

    /**
     * Returns 0 because only ints and strings go into the Parcel, never file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a fresh Notification and fills it in writeNotification's order. Each nested field
     * first reads its marker: -1 gives null, and anything else reads the object's fields,
     * replacing the User and Post instances the Notification field initializers created.
     */
    private Notification readNotification(Parcel parcel) {
        Notification notification = new Notification();
        notification.is_read = parcel.readInt();
        // The condition's readInt runs before readUser, so the marker is consumed before the
        // user's fields are read.
        notification.creator = parcel.readInt() == -1 ? null : readUser(parcel);
        notification.post_id = parcel.readString();
        notification.updated_at = parcel.readString();
        notification.post = parcel.readInt() == -1 ? null : readPost(parcel);
        notification.user_id = parcel.readInt();
        notification.creator_id = parcel.readString();
        notification.created_at = parcel.readString();
        notification.id = parcel.readInt();
        notification.type = parcel.readString();
        notification.user = parcel.readInt() == -1 ? null : readUser(parcel);
        return notification;
    }

    /**
     * Rebuilds a User from the stream written by writeUser, recursing into readPost and readUser
     * for nested posts, followers and following.
     */
    private User readUser(Parcel parcel) {
        User user = new User();
        user.updated_time = parcel.readString();
        user.accountkit_id = parcel.readString();
        user.gender = parcel.readString();
        user.login_type = parcel.readString();
        user.timezone = parcel.readString();
        user.authToken = parcel.readString();
        user.link = parcel.readString();
        user.created_at = parcel.readString();
        user.user_given_phone_number = parcel.readString();
        user.locale = parcel.readString();
        // A negative count restores a null list and zero gives an empty list. A count such as 3
        // reads exactly three marker-and-post pairs; a wrong count would throw off every later
        // read.
        int postCount = parcel.readInt();
        ArrayList<Post> posts;
        if (postCount < 0) {
            posts = null;
        } else {
            posts = new ArrayList<>();
            for (int index = 0; index < postCount; index++) {
                posts.add(parcel.readInt() == -1 ? null : readPost(parcel));
            }
        }
        user.posts = posts;
        user.points = parcel.readInt();
        user.user_given_address_line_one = parcel.readString();
        user.age_range = parcel.readString();
        user.user_given_city = parcel.readString();
        user.user_given_address_line_two = parcel.readString();
        user.user_given_pincode = parcel.readString();
        user.user_type = parcel.readString();
        user.updated_at = parcel.readString();
        user.postsCount = parcel.readInt();
        int categoryCount = parcel.readInt();
        ArrayList<String> categoryList;
        if (categoryCount < 0) {
            categoryList = null;
        } else {
            categoryList = new ArrayList<>();
            for (int index = 0; index < categoryCount; index++) {
                categoryList.add(parcel.readString());
            }
        }
        user.categoryList = categoryList;
        user.id = parcel.readString();
        user.first_name = parcel.readString();
        user.email = parcel.readString();
        int interestCount = parcel.readInt();
        ArrayList<String> interestList;
        if (interestCount < 0) {
            interestList = null;
        } else {
            interestList = new ArrayList<>();
            for (int index = 0; index < interestCount; index++) {
                interestList.add(parcel.readString());
            }
        }
        user.interestList = interestList;
        user.coupon_code = parcel.readString();
        // Only 1 maps back to true, matching the 1 or 0 written by writeUser.
        user.verified = parcel.readInt() == 1;
        user.last_name = parcel.readString();
        user.profile_picture_medium_url = parcel.readString();
        user.profile_picture = parcel.readString();
        user.facebook_id = parcel.readString();
        user.cashback = parcel.readInt();
        int followerCount = parcel.readInt();
        ArrayList<User> followers;
        if (followerCount < 0) {
            followers = null;
        } else {
            followers = new ArrayList<>();
            for (int index = 0; index < followerCount; index++) {
                followers.add(parcel.readInt() == -1 ? null : readUser(parcel));
            }
        }
        user.followers = followers;
        user.user_given_email = parcel.readString();
        user.is_new_user = parcel.readInt();
        int followingCount = parcel.readInt();
        // following starts as null and is replaced only when the count is zero or more, which
        // gives the same result as the if and else branches used for the other lists.
        ArrayList<User> following = null;
        if (followingCount >= 0) {
            following = new ArrayList<>();
            for (int index = 0; index < followingCount; index++) {
                following.add(parcel.readInt() == -1 ? null : readUser(parcel));
            }
        }
        user.following = following;
        user.user_given_name = parcel.readString();
        user.name = parcel.readString();
        user.acckit_phone_number = parcel.readString();
        return user;
    }

    /**
     * Rebuilds a Post in writePost's order. The tag list holds plain strings, while wishlist
     * users, comments, the post's user and the likes users go back through readUser or
     * readComment.
     */
    private Post readPost(Parcel parcel) {
        Post post = new Post();
        post.wishlist_count = parcel.readInt();
        post.activity_user = parcel.readInt() == -1 ? null : readUser(parcel);
        post.thumb_width = parcel.readInt();
        post.thumb_height = parcel.readInt();
        post.description = parcel.readString();
        post.shares_count = parcel.readInt();
        post.medium_height = parcel.readInt();
        post.starting_price = parcel.readString();
        post.medium_width = parcel.readInt();
        int tagCount = parcel.readInt();
        ArrayList<String> tagList;
        if (tagCount < 0) {
            tagList = null;
        } else {
            tagList = new ArrayList<>();
            for (int index = 0; index < tagCount; index++) {
                tagList.add(parcel.readString());
            }
        }
        post.tag_list = tagList;
        post.activity_type = parcel.readString();
        post.enable_buy = parcel.readInt();
        int wishlistUserCount = parcel.readInt();
        ArrayList<User> wishlistUsers;
        if (wishlistUserCount < 0) {
            wishlistUsers = null;
        } else {
            wishlistUsers = new ArrayList<>();
            for (int index = 0; index < wishlistUserCount; index++) {
                wishlistUsers.add(parcel.readInt() == -1 ? null : readUser(parcel));
            }
        }
        post.wishlist_users = wishlistUsers;
        post.is_rejected = parcel.readInt();
        post.id = parcel.readInt();
        post.height = parcel.readInt();
        // Comment entries use the same per-element marker as users, so a null comment written as
        // -1 comes back as a null entry in the list.
        int commentCount = parcel.readInt();
        ArrayList<Comment> comments;
        if (commentCount < 0) {
            comments = null;
        } else {
            comments = new ArrayList<>();
            for (int index = 0; index < commentCount; index++) {
                comments.add(parcel.readInt() == -1 ? null : readComment(parcel));
            }
        }
        post.comments = comments;
        post.image_url = parcel.readString();
        post.image_thumb_url = parcel.readString();
        post.is_available = parcel.readInt();
        post.likes_count = parcel.readInt();
        post.check_it_out_count = parcel.readInt();
        post.comments_count = parcel.readInt();
        post.width = parcel.readInt();
        post.is_approved = parcel.readInt();
        post.image_medium_url = parcel.readString();
        post.user = parcel.readInt() == -1 ? null : readUser(parcel);
        int likesUserCount = parcel.readInt();
        ArrayList<User> likesUsers;
        // The branches are reversed compared with the other lists but apply the same rule: a count
        // of zero or more builds a list, and a negative count leaves null.
        if (likesUserCount >= 0) {
            likesUsers = new ArrayList<>();
            for (int index = 0; index < likesUserCount; index++) {
                likesUsers.add(parcel.readInt() == -1 ? null : readUser(parcel));
            }
        } else {
            likesUsers = null;
        }
        post.likes_users = likesUsers;
        return post;
    }

    /**
     * Reads a Comment in writeComment's order. The user marker sits between id and
     * image_thumb_url, so it must be read there and not at the end.
     */
    private Comment readComment(Parcel parcel) {
        Comment comment = new Comment();
        comment.post_id = parcel.readInt();
        comment.updated_at = parcel.readString();
        comment.user_id = parcel.readInt();
        comment.image_url = parcel.readString();
        comment.description = parcel.readString();
        comment.created_at = parcel.readString();
        comment.id = parcel.readInt();
        comment.user = parcel.readInt() == -1 ? null : readUser(parcel);
        comment.image_thumb_url = parcel.readString();
        return comment;
    }

    /**
     * Used on the receiving side through CREATOR. Reads the top-level marker and, unless it is -1,
     * the whole notification graph.
     */
    public Notification$$Parcelable(Parcel parcel) {
        this.notification = parcel.readInt() == -1 ? null : readNotification(parcel);
    }

    /**
     * Lets Android rebuild wrappers from a Parcel; createFromParcel and newArray forward to
     * createInstance and createArray.
     */
    public static final class NotificationParcelCreator implements Creator<Notification$$Parcelable> {
        public Notification$$Parcelable createInstance(Parcel parcel) {
            return new Notification$$Parcelable(parcel);
        }

        /**
         * Returns an array of the given size whose slots are all null, as
         * Parcelable.Creator.newArray expects.
         */
        public Notification$$Parcelable[] createArray(int size) {
            return new Notification$$Parcelable[size];
        }

        @Override
        public Notification$$Parcelable createFromParcel(Parcel parcel) {
            return createInstance(parcel);
        }

        @Override
        public Notification$$Parcelable[] newArray(int size) {
            return createArray(size);
        }
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel this class, so the name and
     * modifiers must stay as they are.
     */
    public static final NotificationParcelCreator CREATOR = new NotificationParcelCreator();
}
