/*
 * Flattens a Post and everything it reaches (users, comments, tag and string lists) into an
 * Android Parcel, and rebuilds it on the other side. Writing and reading come in mirrored pairs
 * (writePost/readPost, writeUser/readUser, writeComment/readComment) that must visit fields in the
 * same order, because the parcel stores only values. Each nested object is prefixed by 1 for
 * present or -1 for null, and each list by its size or -1 for null. Posts and users call each
 * other recursively, so the graph is written as a tree: an object reached twice is written twice
 * and read back as two separate copies, and the graph being written must have no reference cycles.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class Post$$Parcelable
    implements Parcelable, ParcelWrapper<Post>
{

    /**
     * The root post; null is allowed and is written as a lone -1.
     */
    private Post post$$0;
    /**
     * Android finds this static field by name to rebuild the wrapper on the receiving side.
     */
    public static final PostCreator CREATOR = new PostCreator();



    /**
     * Consumes the whole root record, so the parcel position ends right after the last likes_users
     * entry.
     */
    public Post$$Parcelable(Parcel parcel)
    {
        Post post = null;
        // a leading -1 marks a null value
        if(parcel.readInt() != -1)
            post = readPost(parcel);
        post$$0 = post;
    }



    /**
     * Keeps the given post by reference; it is flattened only when writeToParcel is called.
     */
    public Post$$Parcelable(Post post)
    {
        post$$0 = post;
    }



    /**
     * Mirrors writeComment field by field. The nested user comes after id and before
     * image_thumb_url, so its whole subtree is read in the middle of the comment.
     */
    private Comment readComment(Parcel parcel)
    {
        User user = null;
        Comment comment = new Comment();
        comment.post_id = parcel.readInt();
        comment.updated_at = parcel.readString();
        comment.user_id = parcel.readInt();
        comment.image_url = parcel.readString();
        comment.description = parcel.readString();
        comment.created_at = parcel.readString();
        comment.id = parcel.readInt();
        // Any marker other than -1 means a full user record follows, exactly as writeComment
        // emitted it after writing 1.
        if(parcel.readInt() != -1)
            user = readUser(parcel);
        comment.user = user;
        comment.image_thumb_url = parcel.readString();
        return comment;
    }



    /**
     * Rebuilds a Post in writePost's order: scalars first, then the activity user, tags, wishlist
     * users, comments, more scalars, the owning user and the likes users. Each nested read can
     * recurse into readUser, which can recurse back here through a user's posts.
     */
    private Post readPost(Parcel parcel)
    {
        Post post = new Post();
        post.wishlist_count = parcel.readInt();
        User activityUser;
        ArrayList<String> tagList;
        ArrayList<User> wishlistUsers;
        int wishlistUserCount;
        int tagCount;
        // A -1 marker leaves activity_user null. Otherwise the user record starts immediately
        // after the marker.
        if(parcel.readInt() == -1)
            activityUser = null;
        else
            activityUser = readUser(parcel);
        post.activity_user = activityUser;
        post.thumb_width = parcel.readInt();
        post.thumb_height = parcel.readInt();
        post.description = parcel.readString();
        post.shares_count = parcel.readInt();
        post.medium_height = parcel.readInt();
        post.starting_price = parcel.readString();
        post.medium_width = parcel.readInt();
        // The count is read first and then drives how many strings follow. For example, a written
        // sequence of 2, "a", "b" becomes ["a","b"].
        tagCount = parcel.readInt();
        // A negative count means the list was null when written. A count of 0 gives an empty list,
        // so null and empty survive the round trip as different values.
        if(tagCount < 0)
        {
            tagList = null;
        } else
        {
            tagList = new ArrayList<>();
            for(int index = 0; index < tagCount; index++)
                tagList.add(parcel.readString());

        }
        post.tag_list = tagList;
        post.activity_type = parcel.readString();
        post.enable_buy = parcel.readInt();
        // Each wishlist entry carries its own presence marker, so null elements inside the list
        // are kept in place rather than dropped.
        wishlistUserCount = parcel.readInt();
        if(wishlistUserCount < 0)
        {
            wishlistUsers = null;
        } else
        {
            wishlistUsers = new ArrayList<>();
            for(int index = 0; index < wishlistUserCount; index++)
            {
                User wishlistUser;
                // The marker is read before every element. With a count of 2 and markers -1 then
                // 1, the list becomes [null, user].
                if(parcel.readInt() == -1)
                    wishlistUser = null;
                else
                    wishlistUser = readUser(parcel);
                wishlistUsers.add(wishlistUser);
            }

        }
        post.wishlist_users = wishlistUsers;
        post.is_rejected = parcel.readInt();
        post.id = parcel.readInt();
        post.height = parcel.readInt();
        // Comments use the same count-then-marked-elements layout as the user lists. Each present
        // element is read by readComment.
        int commentCount = parcel.readInt();
        ArrayList<Comment> comments;
        if(commentCount < 0)
        {
            comments = null;
        } else
        {
            comments = new ArrayList<>();
            for(int index = 0; index < commentCount; index++)
            {
                Comment comment;
                if(parcel.readInt() == -1)
                    comment = null;
                else
                    comment = readComment(parcel);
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
        User postUser;
        ArrayList<User> likesUsers;
        // The post's own user is read only after the likes_count through image_medium_url scalars,
        // matching where writePost places it.
        if(parcel.readInt() == -1)
            postUser = null;
        else
            postUser = readUser(parcel);
        post.user = postUser;
        // The likes users form the last block of a post record. The next read after this loop
        // belongs to whatever structure contains this post.
        int likesUserCount = parcel.readInt();
        if(likesUserCount < 0)
        {
            likesUsers = null;
        } else
        {
            likesUsers = new ArrayList<>();
            for(int index = 0; index < likesUserCount; index++)
            {
                User likeUser;
                if(parcel.readInt() == -1)
                    likeUser = null;
                else
                    likeUser = readUser(parcel);
                likesUsers.add(likeUser);
            }

        }
        post.likes_users = likesUsers;
        return post;
    }



    /**
     * Mirrors writeUser. It reads scalars, posts, categories, interests, followers and following
     * in that order, recursing into readPost for each post and into itself for each follower or
     * followed user.
     */
    private User readUser(Parcel parcel)
    {
        int postCount;
        ArrayList<Post> posts;
        ArrayList<String> categoryList;
        int categoryCount;
        ArrayList<String> interestList;
        int interestCount;
        ArrayList<User> followers;
        int followerCount;
        int followingCount;
        ArrayList<User> following;
        // The user is filled field by field on a new instance. Every list that was null when
        // written comes back null, not empty.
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
        // The user's posts come right after locale. Each present post pulls in its own nested
        // users and comments before the next element's marker.
        postCount = parcel.readInt();
        if(postCount < 0)
        {
            posts = null;
        } else
        {
            posts = new ArrayList<>();
            for(int index = 0; index < postCount; index++)
            {
                Post post;
                if(parcel.readInt() == -1)
                    post = null;
                else
                    post = readPost(parcel);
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
        // Category and interest lists hold plain strings with no per-element markers, unlike the
        // object lists.
        categoryCount = parcel.readInt();
        if(categoryCount < 0)
        {
            categoryList = null;
        } else
        {
            categoryList = new ArrayList<>();
            for(int index = 0; index < categoryCount; index++)
                categoryList.add(parcel.readString());

        }
        user.categoryList = categoryList;
        user.id = parcel.readString();
        user.first_name = parcel.readString();
        user.email = parcel.readString();
        interestCount = parcel.readInt();
        if(interestCount < 0)
        {
            interestList = null;
        } else
        {
            interestList = new ArrayList<>();
            for(int index = 0; index < interestCount; index++)
                interestList.add(parcel.readString());

        }
        user.interestList = interestList;
        user.coupon_code = parcel.readString();
        // verified travels as an int. Only 1 reads back as true, matching writeUser's 1/0
        // encoding.
        user.verified = parcel.readInt() == 1;
        user.last_name = parcel.readString();
        user.profile_picture_medium_url = parcel.readString();
        user.profile_picture = parcel.readString();
        user.facebook_id = parcel.readString();
        user.cashback = parcel.readInt();
        // Followers and following each recurse into readUser per present element, so the depth of
        // nesting read here equals the depth that was written.
        followerCount = parcel.readInt();
        if(followerCount < 0)
        {
            followers = null;
        } else
        {
            followers = new ArrayList<>();
            for(int index = 0; index < followerCount; index++)
            {
                User follower;
                if(parcel.readInt() == -1)
                    follower = null;
                else
                    follower = readUser(parcel);
                followers.add(follower);
            }

        }
        user.followers = followers;
        user.user_given_email = parcel.readString();
        user.is_new_user = parcel.readInt();
        followingCount = parcel.readInt();
        if(followingCount < 0)
        {
            following = null;
        } else
        {
            following = new ArrayList<>();
            for(int index = 0; index < followingCount; index++)
            {
                User followed;
                if(parcel.readInt() == -1)
                    followed = null;
                else
                    followed = readUser(parcel);
                following.add(followed);
            }

        }
        user.following = following;
        user.user_given_name = parcel.readString();
        user.name = parcel.readString();
        user.acckit_phone_number = parcel.readString();
        return user;
    }



    /**
     * Writes the comment's scalars, then its user behind a 1/-1 marker, then image_thumb_url. This
     * must stay in step with readComment.
     */
    private void writeComment(Comment comment, Parcel parcel, int i)
    {
        parcel.writeInt(comment.post_id);
        parcel.writeString(comment.updated_at);
        parcel.writeInt(comment.user_id);
        parcel.writeString(comment.image_url);
        parcel.writeString(comment.description);
        parcel.writeString(comment.created_at);
        parcel.writeInt(comment.id);
        // Writing -1 for a missing user tells readComment to skip the user record entirely.
        if(comment.user == null)
            parcel.writeInt(-1);
        else
        {
            parcel.writeInt(1);
            writeUser(comment.user, parcel, i);
        }
        parcel.writeString(comment.image_thumb_url);
    }



    /**
     * Serialises a post in the exact order readPost expects. Nested users and comments are written
     * in full at their position, so one post may expand into a large subtree.
     */
    private void writePost(Post post, Parcel parcel, int i)
    {
        parcel.writeInt(post.wishlist_count);
        if(post.activity_user == null)
            parcel.writeInt(-1);
        else
        {
            parcel.writeInt(1);
            writeUser(post.activity_user, parcel, i);
        }
        parcel.writeInt(post.thumb_width);
        parcel.writeInt(post.thumb_height);
        parcel.writeString(post.description);
        parcel.writeInt(post.shares_count);
        parcel.writeInt(post.medium_height);
        parcel.writeString(post.starting_price);
        parcel.writeInt(post.medium_width);
        // A null list is written as -1. An empty list is written as 0, so the reader can tell the
        // two apart.
        if(post.tag_list == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // Writes the size first, so the reader knows how many strings to consume. For example,
            // ["x","y"] becomes 2, "x", "y".
            parcel.writeInt(post.tag_list.size());
            for(String tag : post.tag_list)
                parcel.writeString(tag);

        }
        parcel.writeString(post.activity_type);
        parcel.writeInt(post.enable_buy);
        if(post.wishlist_users == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.wishlist_users.size());
            for(User user : post.wishlist_users)
            {
                // Null elements get a -1 marker and no body, keeping the element count equal to
                // the list size so positions stay aligned on read.
                if(user == null)
                {
                    parcel.writeInt(-1);
                    // Skips the write for this element; the -1 marker alone represents it.
                    continue;
                }
                parcel.writeInt(1);
                writeUser(user, parcel, i);
            }

        }
        parcel.writeInt(post.is_rejected);
        parcel.writeInt(post.id);
        parcel.writeInt(post.height);
        if(post.comments == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.comments.size());
            for(Comment comment : post.comments)
            {
                if(comment == null)
                {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                writeComment(comment, parcel, i);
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
        if(post.user == null)
            parcel.writeInt(-1);
        else
        {
            parcel.writeInt(1);
            writeUser(post.user, parcel, i);
        }
        if(post.likes_users == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.likes_users.size());
            for(User likeUser : post.likes_users)
            {
                if(likeUser == null)
                {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                writeUser(likeUser, parcel, i);
            }

        }
    }



    /**
     * Writes every user field in readUser's order. Its lists of posts and users recurse into
     * writePost and writeUser, so the structure reachable from this user must be finite and
     * acyclic.
     */
    private void writeUser(User user, Parcel parcel, int i)
    {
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
        // The user's posts are written with the same size-then-marked-elements layout used for
        // post lists.
        if(user.posts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.posts.size());
            for(Post post : user.posts)
            {
                if(post == null)
                {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                writePost(post, parcel, i);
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
        // String lists are written as size then raw strings, with -1 for a null list.
        if(user.categoryList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.categoryList.size());
            for(String category : user.categoryList)
                parcel.writeString(category);

        }
        parcel.writeString(user.id);
        parcel.writeString(user.first_name);
        parcel.writeString(user.email);
        if(user.interestList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.interestList.size());
            for(String interest : user.interestList)
                parcel.writeString(interest);

        }
        parcel.writeString(user.coupon_code);
        // Booleans have no direct write here and are encoded as 1 for true and 0 for false.
        parcel.writeInt(user.verified ? 1 : 0);
        parcel.writeString(user.last_name);
        parcel.writeString(user.profile_picture_medium_url);
        parcel.writeString(user.profile_picture);
        parcel.writeString(user.facebook_id);
        parcel.writeInt(user.cashback);
        // Followers and following are each written as marked, recursively written users. Any
        // change to this layout must be copied into readUser.
        if(user.followers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.followers.size());
            for(User follower : user.followers)
            {
                if(follower == null)
                {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                writeUser(follower, parcel, i);
            }

        }
        parcel.writeString(user.user_given_email);
        parcel.writeInt(user.is_new_user);
        if(user.following == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.following.size());
            for(User followed : user.following)
            {
                if(followed == null)
                {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                writeUser(followed, parcel, i);
            }

        }
        parcel.writeString(user.user_given_name);
        parcel.writeString(user.name);
        parcel.writeString(user.acckit_phone_number);
    }



    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }



    /**
     * Returns the wrapped post, which is null if a null post was parcelled.
     */
    @Override
    public Post getParcel()
    {
        return post$$0;
    }



    /**
     * The leading 1 or -1 lets the Parcel constructor decide whether a post record follows.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        if(post$$0 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writePost(post$$0, parcel, i);
        }
    }

    /**
     * Rebuilds wrappers from a Parcel for Android.
     */
    public static final class PostCreator
        implements android.os.Parcelable.Creator
    {

        @Override
        public Post$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Post$$Parcelable(parcel);
        }

        /**
         * Returns an array of the requested length with every slot null.
         */
        @Override
        public Post$$Parcelable[] newArray(int i)
        {
            return new Post$$Parcelable[i];
        }
    }
}
