/*
 * Moves a SearchResponse, and everything it reaches (posts, users, comments and nested user
 * lists), through an Android Parcel as one flat stream of ints and strings. Writing starts at
 * writeToParcel and goes down through writeSearchResponse, writePost, writeUser and writeComment.
 * Reading starts at the Parcel constructor and goes down through the matching read helpers. Each
 * read helper must consume values in exactly the order its write partner produced them, because
 * the Parcel holds no field names or type tags. A -1 or 1 marker comes before each nested object
 * and a size or -1 before each list, and since users and posts contain each other, the helpers
 * call one another recursively.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.ParcelWrapper;

public class SearchResponse$$Parcelable implements Parcelable, ParcelWrapper<SearchResponse> {
    /**
     * Android needs this public static CREATOR field to rebuild the wrapper from a Parcel; it
     * hands the work to ParcelCreator below.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();
    /**
     * The wrapped response; it is null when the wrapper was built with null or when the parcel
     * began with -1.
     */
    private SearchResponse searchResponse;

    public SearchResponse$$Parcelable(Parcel source) {
        // The leading int decides whether a body follows; -1 yields a null response and nothing
        // more is read.
        this.searchResponse = source.readInt() == -1 ? null : this.readSearchResponse(source);
    }

    /**
     * Wraps an existing response for writing; the field keeps the same instance that was passed
     * in.
     */
    public SearchResponse$$Parcelable(SearchResponse searchResponse) {
        this.searchResponse = searchResponse;
    }

    /**
     * The presence marker goes out before the body so the Parcel constructor can tell a null from
     * an object.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (this.searchResponse == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            this.writeSearchResponse(this.searchResponse, parcel, flags);
        }

    }

    /**
     * Returns 0 because nothing written here is a file descriptor, which is the only special
     * content this flag reports.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a Comment in the order writeComment wrote it; the user field carries its own -1 or
     * 1 marker and, when present, a full nested user read by readUser.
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
        // The marker is read here and the body only when it is not -1, which mirrors the null
        // check in writeComment; dropping either side would shift every later field.
        comment.user = parcel.readInt() == -1 ? null : this.readUser(parcel);
        comment.image_thumb_url = parcel.readString();
        return comment;
    }

    /**
     * Rebuilds a Post field by field in writePost's order, including two single user references
     * and four lists, each handled with the marker or count scheme.
     */
    private Post readPost(Parcel parcel) {
        Post post = new Post();
        post.wishlist_count = parcel.readInt();
        post.activity_user = parcel.readInt() == -1 ? null : this.readUser(parcel);
        post.thumb_width = parcel.readInt();
        post.thumb_height = parcel.readInt();
        post.description = parcel.readString();
        post.shares_count = parcel.readInt();
        post.medium_height = parcel.readInt();
        post.starting_price = parcel.readString();
        post.medium_width = parcel.readInt();
        // Tag strings have no per-element marker, which matches writePost writing each tag
        // directly, since Parcel.writeString already encodes a null string. A count of 3 therefore
        // means exactly three readString calls follow.
        int tagCount = parcel.readInt();
        ArrayList tagList;
        if (tagCount < 0) {
            tagList = null;
        } else {
            tagList = new ArrayList();
            for (int i = 0; i < tagCount; ++i) {
                tagList.add(parcel.readString());
            }
        }
        post.tag_list = tagList;
        post.activity_type = parcel.readString();
        post.enable_buy = parcel.readInt();
        // Each wishlist user has its own marker, so the list [userA, null] reads as 2, then 1 and
        // userA's fields, then -1, giving a two-element list whose second entry is null.
        int wishlistUserCount = parcel.readInt();
        ArrayList wishlistUsers;
        if (wishlistUserCount < 0) {
            wishlistUsers = null;
        } else {
            wishlistUsers = new ArrayList();
            for (int i = 0; i < wishlistUserCount; ++i) {
                User user;
                if (parcel.readInt() == -1) {
                    user = null;
                } else {
                    user = this.readUser(parcel);
                }
                wishlistUsers.add(user);
            }
        }
        post.wishlist_users = wishlistUsers;
        post.is_rejected = parcel.readInt();
        post.id = parcel.readInt();
        post.height = parcel.readInt();
        // Comments are read through readComment, which may itself call readUser, so a single post
        // can pull in long chains of nested objects.
        int commentCount = parcel.readInt();
        ArrayList comments;
        if (commentCount < 0) {
            comments = null;
        } else {
            comments = new ArrayList();
            for (int i = 0; i < commentCount; ++i) {
                Comment comment;
                if (parcel.readInt() == -1) {
                    comment = null;
                } else {
                    comment = this.readComment(parcel);
                }
                comments.add(comment);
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
        // The author reference is read at this point because writePost writes it right after
        // image_medium_url; the field order follows the write helper, not any grouping by meaning.
        post.user = parcel.readInt() == -1 ? null : this.readUser(parcel);
        int likesUserCount = parcel.readInt();
        ArrayList likesUsers;
        if (likesUserCount < 0) {
            likesUsers = null;
        } else {
            likesUsers = new ArrayList();
            for (int i = 0; i < likesUserCount; ++i) {
                User user;
                if (parcel.readInt() == -1) {
                    user = null;
                } else {
                    user = this.readUser(parcel);
                }
                likesUsers.add(user);
            }
        }
        post.likes_users = likesUsers;
        return post;
    }

    /**
     * Reads the four lists in the order brands, following, posts, users. This is the order
     * writeSearchResponse writes them, and it differs from the order they are declared in
     * SearchResponse.
     */
    private SearchResponse readSearchResponse(Parcel parcel) {
        // The new SearchResponse starts with empty lists from its field initializers, but each
        // list is then replaced, so a -1 count leaves that field null rather than empty.
        SearchResponse searchResponse = new SearchResponse();
        int brandCount = parcel.readInt();
        ArrayList brands;
        // A negative count restores a null list and zero produces an empty ArrayList, so null and
        // empty stay distinct values after the round trip.
        if (brandCount < 0) {
            brands = null;
        } else {
            brands = new ArrayList();
            for (int i = 0; i < brandCount; ++i) {
                User user;
                if (parcel.readInt() == -1) {
                    user = null;
                } else {
                    user = this.readUser(parcel);
                }
                brands.add(user);
            }
        }
        searchResponse.brands = brands;
        int followingCount = parcel.readInt();
        ArrayList following;
        if (followingCount < 0) {
            following = null;
        } else {
            following = new ArrayList();
            for (int i = 0; i < followingCount; ++i) {
                User user;
                if (parcel.readInt() == -1) {
                    user = null;
                } else {
                    user = this.readUser(parcel);
                }
                following.add(user);
            }
        }
        searchResponse.following = following;
        // The posts count comes directly after the last following entry, so it is only read
        // correctly if the following loop consumed exactly what was written.
        int postCount = parcel.readInt();
        ArrayList posts;
        if (postCount < 0) {
            posts = null;
        } else {
            posts = new ArrayList();
            // Posts are read through readPost, which reads users in turn, so the whole object
            // graph below each post is rebuilt here.
            for (int i = 0; i < postCount; ++i) {
                Post post;
                if (parcel.readInt() == -1) {
                    post = null;
                } else {
                    post = this.readPost(parcel);
                }
                posts.add(post);
            }
        }
        searchResponse.posts = posts;
        int userCount = parcel.readInt();
        ArrayList users;
        if (userCount < 0) {
            users = null;
        } else {
            users = new ArrayList();
            for (int i = 0; i < userCount; ++i) {
                User user;
                if (parcel.readInt() == -1) {
                    user = null;
                } else {
                    user = this.readUser(parcel);
                }
                users.add(user);
            }
        }
        searchResponse.users = users;
        return searchResponse;
    }

    /**
     * Rebuilds a User in writeUser's order. Users contain posts, and posts, followers and
     * following contain users, so this method and readPost call each other and the stream nests as
     * deep as the writer made it.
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
        // The user's own posts come right after locale; their count, markers and bodies all sit
        // inline before points is read.
        int postCount = parcel.readInt();
        ArrayList posts;
        if (postCount < 0) {
            posts = null;
        } else {
            posts = new ArrayList();
            for (int i = 0; i < postCount; ++i) {
                Post post;
                if (parcel.readInt() == -1) {
                    post = null;
                } else {
                    post = this.readPost(parcel);
                }
                posts.add(post);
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
        // Categories and interests are plain string lists: a count, then that many strings, with
        // no per-element marker.
        int categoryCount = parcel.readInt();
        ArrayList categoryList;
        if (categoryCount < 0) {
            categoryList = null;
        } else {
            categoryList = new ArrayList();
            for (int i = 0; i < categoryCount; ++i) {
                categoryList.add(parcel.readString());
            }
        }
        user.categoryList = categoryList;
        // The id is a string on User, unlike the int ids of Post and Comment, so it is read with
        // readString to match writeUser.
        user.id = parcel.readString();
        user.first_name = parcel.readString();
        user.email = parcel.readString();
        int interestCount = parcel.readInt();
        ArrayList interestList;
        if (interestCount < 0) {
            interestList = null;
        } else {
            interestList = new ArrayList();
            for (int i = 0; i < interestCount; ++i) {
                interestList.add(parcel.readString());
            }
        }
        user.interestList = interestList;
        user.coupon_code = parcel.readString();
        // The boolean is stored as an int; only 1 reads back as true, matching writeUser's 1 for
        // true and 0 for false.
        user.verified = parcel.readInt() == 1;
        user.last_name = parcel.readString();
        user.profile_picture_medium_url = parcel.readString();
        user.profile_picture = parcel.readString();
        user.facebook_id = parcel.readString();
        user.cashback = parcel.readInt();
        // Followers and following are each read through readUser, so a follower's own followers
        // and posts are read in full before the next list entry.
        int followerCount = parcel.readInt();
        ArrayList followers;
        if (followerCount < 0) {
            followers = null;
        } else {
            followers = new ArrayList();
            for (int i = 0; i < followerCount; ++i) {
                User follower;
                if (parcel.readInt() == -1) {
                    follower = null;
                } else {
                    follower = this.readUser(parcel);
                }
                followers.add(follower);
            }
        }
        user.followers = followers;
        user.user_given_email = parcel.readString();
        user.is_new_user = parcel.readInt();
        int followingCount = parcel.readInt();
        ArrayList following;
        if (followingCount < 0) {
            following = null;
        } else {
            following = new ArrayList();
            for (int i = 0; i < followingCount; ++i) {
                User followed;
                if (parcel.readInt() == -1) {
                    followed = null;
                } else {
                    followed = this.readUser(parcel);
                }
                following.add(followed);
            }
        }
        user.following = following;
        user.user_given_name = parcel.readString();
        user.name = parcel.readString();
        // The last value read; it must stay last because writeUser writes acckit_phone_number at
        // the end.
        user.acckit_phone_number = parcel.readString();
        return user;
    }

    /**
     * Writes a Comment's fields in the order readComment reads them; the n flags value is passed
     * on to writeUser as received.
     */
    private void writeComment(Comment comment, Parcel parcel, int n) {
        parcel.writeInt(comment.post_id);
        parcel.writeString(comment.updated_at);
        parcel.writeInt(comment.user_id);
        parcel.writeString(comment.image_url);
        parcel.writeString(comment.description);
        parcel.writeString(comment.created_at);
        parcel.writeInt(comment.id);
        // A null user writes only -1; otherwise 1 comes before the full nested user, and
        // readComment uses that marker to decide whether to call readUser.
        if (comment.user == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            this.writeUser(comment.user, parcel, n);
        }
        parcel.writeString(comment.image_thumb_url);
    }

    /**
     * Writes a Post in readPost's order; nested users and comments are written in full where they
     * occur, so one post can emit many nested objects.
     */
    private void writePost(Post post, Parcel parcel, int n) {
        parcel.writeInt(post.wishlist_count);
        if (post.activity_user == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            this.writeUser(post.activity_user, parcel, n);
        }
        parcel.writeInt(post.thumb_width);
        parcel.writeInt(post.thumb_height);
        parcel.writeString(post.description);
        parcel.writeInt(post.shares_count);
        parcel.writeInt(post.medium_height);
        parcel.writeString(post.starting_price);
        parcel.writeInt(post.medium_width);
        // Tags are written as the size plus each string with no marker, since writeString handles
        // a null string by itself; the reader relies on this same layout.
        List tags = post.tag_list;
        if (tags == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(tags.size());
            Iterator tagIterator = tags.iterator();

            while (tagIterator.hasNext()) {
                String tag = (String) tagIterator.next();
                parcel.writeString(tag);
            }
        }

        parcel.writeString(post.activity_type);
        parcel.writeInt(post.enable_buy);
        // In every list of objects, a null list writes -1 instead of a size, and each element
        // writes -1 for null or 1 followed by its body.
        List wishlistUsers = post.wishlist_users;
        if (wishlistUsers == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(wishlistUsers.size());
            Iterator wishlistIterator = wishlistUsers.iterator();

            while (wishlistIterator.hasNext()) {
                User wishlistUser = (User) wishlistIterator.next();
                if (wishlistUser == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writeUser(wishlistUser, parcel, n);
                }
            }
        }

        parcel.writeInt(post.is_rejected);
        parcel.writeInt(post.id);
        parcel.writeInt(post.height);
        List comments = post.comments;
        if (comments == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(comments.size());
            Iterator commentIterator = comments.iterator();

            while (commentIterator.hasNext()) {
                Comment comment = (Comment) commentIterator.next();
                if (comment == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writeComment(comment, parcel, n);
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
        // The author is written after image_medium_url to match readPost, which reads it at the
        // same point.
        if (post.user == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            this.writeUser(post.user, parcel, n);
        }

        List likesUsers = post.likes_users;
        if (likesUsers == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(likesUsers.size());
            Iterator likesIterator = likesUsers.iterator();

            while (likesIterator.hasNext()) {
                User likesUser = (User) likesIterator.next();
                if (likesUser == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writeUser(likesUser, parcel, n);
                }
            }
        }

    }

    /**
     * Writes the lists in the order brands, following, posts, users; readSearchResponse depends on
     * this order, not on the field order in SearchResponse.
     */
    private void writeSearchResponse(SearchResponse searchResponse, Parcel parcel, int n) {
        List brands = searchResponse.brands;
        if (brands == null) {
            parcel.writeInt(-1);
        } else {
            // The size goes first to tell the reader how many marker-and-body pairs follow; an
            // empty list writes 0 and nothing else.
            parcel.writeInt(brands.size());
            Iterator brandIterator = brands.iterator();

            while (brandIterator.hasNext()) {
                User brand = (User) brandIterator.next();
                if (brand == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writeUser(brand, parcel, n);
                }
            }
        }

        List following = searchResponse.following;
        if (following == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(following.size());
            Iterator followingIterator = following.iterator();

            while (followingIterator.hasNext()) {
                User followed = (User) followingIterator.next();
                if (followed == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writeUser(followed, parcel, n);
                }
            }
        }

        List posts = searchResponse.posts;
        if (posts == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(posts.size());
            Iterator postIterator = posts.iterator();

            while (postIterator.hasNext()) {
                Post post = (Post) postIterator.next();
                if (post == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writePost(post, parcel, n);
                }
            }
        }

        // Users are written last, so their data ends the body of the parcel.
        List users = searchResponse.users;
        if (users == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(users.size());
            Iterator userIterator = users.iterator();

            while (userIterator.hasNext()) {
                User user = (User) userIterator.next();
                if (user == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writeUser(user, parcel, n);
                }
            }
        }

    }

    /**
     * Writes every User field in the order readUser reads them, recursing through posts, followers
     * and following; any field added here needs a read at the same position in readUser.
     */
    private void writeUser(User user, Parcel parcel, int n) {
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
        List posts = user.posts;
        if (posts == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(posts.size());
            Iterator postIterator = posts.iterator();

            while (postIterator.hasNext()) {
                Post post = (Post) postIterator.next();
                if (post == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writePost(post, parcel, n);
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
        List categories = user.categoryList;
        if (categories == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(categories.size());
            Iterator categoryIterator = categories.iterator();

            while (categoryIterator.hasNext()) {
                String category = (String) categoryIterator.next();
                parcel.writeString(category);
            }
        }

        parcel.writeString(user.id);
        parcel.writeString(user.first_name);
        parcel.writeString(user.email);
        List interests = user.interestList;
        if (interests == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(interests.size());
            Iterator interestIterator = interests.iterator();

            while (interestIterator.hasNext()) {
                String interest = (String) interestIterator.next();
                parcel.writeString(interest);
            }
        }

        parcel.writeString(user.coupon_code);
        // Booleans go out as 1 or 0 because readUser treats only 1 as true.
        parcel.writeInt(user.verified ? 1 : 0);
        parcel.writeString(user.last_name);
        parcel.writeString(user.profile_picture_medium_url);
        parcel.writeString(user.profile_picture);
        parcel.writeString(user.facebook_id);
        parcel.writeInt(user.cashback);
        // Each follower is written through writeUser itself, so nested followers and their posts
        // are emitted inline before the next follower.
        List followers = user.followers;
        if (followers == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(followers.size());
            Iterator followerIterator = followers.iterator();

            while (followerIterator.hasNext()) {
                User follower = (User) followerIterator.next();
                if (follower == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writeUser(follower, parcel, n);
                }
            }
        }

        parcel.writeString(user.user_given_email);
        parcel.writeInt(user.is_new_user);
        List following = user.following;
        if (following == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(following.size());
            Iterator followingIterator = following.iterator();

            while (followingIterator.hasNext()) {
                User followed = (User) followingIterator.next();
                if (followed == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writeUser(followed, parcel, n);
                }
            }
        }

        parcel.writeString(user.user_given_name);
        parcel.writeString(user.name);
        // The final value of a user; readUser also reads acckit_phone_number last.
        parcel.writeString(user.acckit_phone_number);
    }

    /**
     * Returns the wrapped response, which is null when the parcel held the -1 marker.
     */
    public SearchResponse getParcel() {
        return this.searchResponse;
    }

    /**
     * Creator used by Android: createFromParcel forwards to fromParcel, which runs the Parcel
     * constructor, and newArray forwards to createArray to make a typed array of the given size.
     */
    public static final class ParcelCreator implements Creator {
        public SearchResponse$$Parcelable fromParcel(Parcel parcel) {
            return new SearchResponse$$Parcelable(parcel);
        }

        public SearchResponse$$Parcelable[] createArray(int size) {
            return new SearchResponse$$Parcelable[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    }
}
