/*
 * Lets a CheckItOut travel through an Android Parcel by writing and rebuilding its whole object
 * graph by hand. writeToParcel walks from CheckItOut to User, and from each User to its posts,
 * followers and following. Each Post leads to more users and to comments, and each comment to its
 * user. The Parcel constructor rebuilds the graph with read methods that mirror the write methods,
 * so both sides must handle the same fields in exactly the same order. Lists are stored as a size
 * followed by their elements, with -1 in place of the size for a null list. The wrapped checkItOut
 * field is the only state, and CREATOR is what Android calls to rebuild the wrapper.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

import java.util.ArrayList;
import java.util.Iterator;

public class CheckItOut$$Parcelable
    implements Parcelable, ParcelWrapper<CheckItOut>
{

    /**
     * The wrapped object. It may be null, in which case writeToParcel stores only the -1 marker;
     * getParcel hands it back unchanged.
     */
    private CheckItOut checkItOut;
    /**
     * Android's Parcelable contract requires a public static CREATOR field, which it uses to
     * recreate the wrapper on the receiving side.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    // Each nullable value is preceded by a marker: -1 for null, 1 for present
    public CheckItOut$$Parcelable(Parcel parcel)
    {
        // The first int read is the top-level marker written by writeToParcel; readCheckItOut runs
        // only when that marker is not -1, and otherwise nothing more is consumed.
        checkItOut = parcel.readInt() != -1 ? readCheckItOut(parcel) : null;
    }

    /**
     * Used before writing: stores the given reference as it is, and the object is read only when
     * writeToParcel runs.
     */
    public CheckItOut$$Parcelable(CheckItOut checkItOut)
    {
        this.checkItOut = checkItOut;
    }

    /**
     * A CheckItOut body is just one marker plus, when the user is present, a full User record, so
     * this only reads those and builds a fresh object.
     */
    private CheckItOut readCheckItOut(Parcel parcel)
    {
        CheckItOut checkItOut;
        checkItOut = new CheckItOut();
        checkItOut.user = parcel.readInt() != -1 ? readUser(parcel) : null;
        return checkItOut;
    }

    /**
     * Reads a Comment in exactly the order writeComment wrote it; the nested user goes through
     * readUser, which can in turn read posts and further comments.
     */
    private Comment readComment(Parcel parcel)
    {
        Comment comment;
        comment = new Comment();
        // Int and String fields carry no marker of their own, because Parcel.readString already
        // returns null for a string written as null.
        comment.post_id = parcel.readInt();
        comment.updated_at = parcel.readString();
        comment.user_id = parcel.readInt();
        comment.image_url = parcel.readString();
        comment.description = parcel.readString();
        comment.created_at = parcel.readString();
        comment.id = parcel.readInt();
        comment.user = parcel.readInt() != -1 ? readUser(parcel) : null;
        comment.image_thumb_url = parcel.readString();
        return comment;
    }

    /**
     * Reads a Post in the order writePost produced it; any change in field order on one side
     * shifts every later read and corrupts the rest of the graph.
     */
    private Post readPost(Parcel parcel)
    {
        Post post;
        post = new Post();
        post.wishlist_count = parcel.readInt();
        post.activity_user = parcel.readInt() != -1 ? readUser(parcel) : null;
        post.thumb_width = parcel.readInt();
        post.thumb_height = parcel.readInt();
        post.description = parcel.readString();
        post.shares_count = parcel.readInt();
        post.medium_height = parcel.readInt();
        post.starting_price = parcel.readString();
        post.medium_width = parcel.readInt();
        // The size doubles as the null flag. For example, a tag list ["a","b"] was written as 2,
        // "a", "b", so two readString calls follow; -1 yields a null list, while 0 yields an empty
        // list.
        int tagListSize = parcel.readInt();
        ArrayList<String> tag_list;
        int tagIndex;
        if(tagListSize < 0)
        {
            tag_list = null;
        } else
        {
            tag_list = new ArrayList<>();
            for(tagIndex = 0; tagIndex < tagListSize; tagIndex++)
                tag_list.add(parcel.readString());

        }
        post.tag_list = tag_list;
        post.activity_type = parcel.readString();
        post.enable_buy = parcel.readInt();
        int wishlistUsersSize = parcel.readInt();
        ArrayList<User> wishlist_users;
        int wishlistIndex;
        if(wishlistUsersSize < 0)
        {
            wishlist_users = null;
        } else
        {
            wishlist_users = new ArrayList<>();
            for(wishlistIndex = 0; wishlistIndex < wishlistUsersSize; wishlistIndex++)
                wishlist_users.add(parcel.readInt() != -1 ? readUser(parcel) : null);

        }
        post.wishlist_users = wishlist_users;
        post.is_rejected = parcel.readInt();
        post.id = parcel.readInt();
        post.height = parcel.readInt();
        int commentsSize = parcel.readInt();
        ArrayList<Comment> comments;
        int commentIndex;
        if(commentsSize < 0)
        {
            comments = null;
        } else
        {
            comments = new ArrayList<>();
            for(commentIndex = 0; commentIndex < commentsSize; commentIndex++)
                comments.add(parcel.readInt() != -1 ? readComment(parcel) : null);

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
        // The post owner uses the same -1 or 1 marker as activity_user and is read recursively
        // through readUser.
        post.user = parcel.readInt() != -1 ? readUser(parcel) : null;
        int likesUsersSize = parcel.readInt();
        ArrayList<User> likes_users;
        int likesIndex;
        if(likesUsersSize < 0)
        {
            likes_users = null;
        } else
        {
            likes_users = new ArrayList<>();
            for(likesIndex = 0; likesIndex < likesUsersSize; likesIndex++)
                likes_users.add(parcel.readInt() != -1 ? readUser(parcel) : null);

        }
        post.likes_users = likes_users;
        return post;
    }

    /**
     * Reads a User in writeUser order; posts, followers and following recurse into readPost and
     * readUser. Each occurrence becomes a new User object, so a user that was written twice comes
     * back as two separate objects.
     */
    private User readUser(Parcel parcel)
    {
        User user;
        user = new User();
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
        // The posts list uses a size header with per-element markers, so a size of 3 is followed
        // by three marker-and-body pairs, each read through readPost.
        int postsSize = parcel.readInt();
        ArrayList<Post> posts;
        int postIndex;
        if(postsSize < 0)
        {
            posts = null;
        } else
        {
            posts = new ArrayList<>();
            for(postIndex = 0; postIndex < postsSize; postIndex++)
                posts.add(parcel.readInt() != -1 ? readPost(parcel) : null);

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
        // String lists such as categoryList hold no per-element markers; the size is followed
        // directly by that many readString calls.
        int categoryListSize = parcel.readInt();
        ArrayList<String> categoryList;
        int categoryIndex;
        if(categoryListSize < 0)
        {
            categoryList = null;
        } else
        {
            categoryList = new ArrayList<>();
            for(categoryIndex = 0; categoryIndex < categoryListSize; categoryIndex++)
                categoryList.add(parcel.readString());

        }
        user.categoryList = categoryList;
        user.id = parcel.readString();
        user.first_name = parcel.readString();
        user.email = parcel.readString();
        int interestListSize = parcel.readInt();
        ArrayList<String> interestList;
        int interestIndex;
        if(interestListSize < 0)
        {
            interestList = null;
        } else
        {
            interestList = new ArrayList<>();
            for(interestIndex = 0; interestIndex < interestListSize; interestIndex++)
                interestList.add(parcel.readString());

        }
        user.interestList = interestList;
        user.coupon_code = parcel.readString();
        // The boolean was stored as 1 or 0, and any value other than 1 reads back as false.
        user.verified = parcel.readInt() == 1;
        user.last_name = parcel.readString();
        user.profile_picture_medium_url = parcel.readString();
        user.profile_picture = parcel.readString();
        user.facebook_id = parcel.readString();
        user.cashback = parcel.readInt();
        int followersSize = parcel.readInt();
        ArrayList<User> followers;
        int followerIndex;
        if(followersSize < 0)
        {
            followers = null;
        } else
        {
            followers = new ArrayList<>();
            // Followers are full User records read recursively, so a deep follower graph means
            // deep recursion here.
            for(followerIndex = 0; followerIndex < followersSize; followerIndex++)
                followers.add(parcel.readInt() != -1 ? readUser(parcel) : null);

        }
        user.followers = followers;
        user.user_given_email = parcel.readString();
        user.is_new_user = parcel.readInt();
        int followingSize = parcel.readInt();
        ArrayList<User> following;
        int followingIndex;
        if(followingSize < 0)
        {
            following = null;
        } else
        {
            following = new ArrayList<>();
            // The following list is read the same way as followers, and it must stay after
            // is_new_user to match writeUser.
            for(followingIndex = 0; followingIndex < followingSize; followingIndex++)
                following.add(parcel.readInt() != -1 ? readUser(parcel) : null);

        }
        user.following = following;
        user.user_given_name = parcel.readString();
        user.name = parcel.readString();
        user.acckit_phone_number = parcel.readString();
        return user;
    }

    /**
     * Writes the CheckItOut body as the user's marker followed by the user, which matches the
     * single marker check in readCheckItOut.
     */
    private void writeCheckItOut(CheckItOut checkItOut, Parcel parcel, int parcelableFlags)
    {
        if(checkItOut.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(checkItOut.user, parcel, parcelableFlags);
        }
    }

    /**
     * Writes Comment fields in the order readComment expects; the user marker sits between id and
     * image_thumb_url, so neither side may move it alone.
     */
    private void writeComment(Comment comment, Parcel parcel, int parcelableFlags)
    {
        parcel.writeInt(comment.post_id);
        parcel.writeString(comment.updated_at);
        parcel.writeInt(comment.user_id);
        parcel.writeString(comment.image_url);
        parcel.writeString(comment.description);
        parcel.writeString(comment.created_at);
        parcel.writeInt(comment.id);
        if(comment.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(comment.user, parcel, parcelableFlags);
        }
        parcel.writeString(comment.image_thumb_url);
    }

    /**
     * Writes a Post field by field in readPost's order, recursing into writeUser for
     * activity_user, wishlist users, owner and likes, and into writeComment for comments.
     */
    private void writePost(Post post, Parcel parcel, int parcelableFlags)
    {
        parcel.writeInt(post.wishlist_count);
        if(post.activity_user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(post.activity_user, parcel, parcelableFlags);
        }
        parcel.writeInt(post.thumb_width);
        parcel.writeInt(post.thumb_height);
        parcel.writeString(post.description);
        parcel.writeInt(post.shares_count);
        parcel.writeInt(post.medium_height);
        parcel.writeString(post.starting_price);
        parcel.writeInt(post.medium_width);
        if(post.tag_list == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // The size is written before the elements so the reader knows how many strings follow;
            // ["x"] becomes 1, "x".
            parcel.writeInt(post.tag_list.size());
            String tag;
            // The loop body fetches the next tag, and the update clause writes it, so each tag is
            // written once after it is fetched.
            for(Iterator<String> tagIterator = post.tag_list.iterator(); tagIterator.hasNext(); parcel.writeString(tag))
                tag = tagIterator.next();

        }
        parcel.writeString(post.activity_type);
        parcel.writeInt(post.enable_buy);
        if(post.wishlist_users == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // Writes the size, then a -1 for each null user or a 1 followed by that user's full
            // record.
            parcel.writeInt(post.wishlist_users.size());
            User wishlistUser;
            for(Iterator<User> wishlistIterator = post.wishlist_users.iterator(); wishlistIterator.hasNext();)
            {
                wishlistUser = wishlistIterator.next();
                if(wishlistUser == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writeUser(wishlistUser, parcel, parcelableFlags);
                }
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
            // Writes comments with the same size header and per-element marker, so readPost can
            // tell null entries apart.
            parcel.writeInt(post.comments.size());
            Comment comment;
            for(Iterator<Comment> commentIterator = post.comments.iterator(); commentIterator.hasNext();)
            {
                comment = commentIterator.next();
                if(comment == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writeComment(comment, parcel, parcelableFlags);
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
        if(post.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(post.user, parcel, parcelableFlags);
        }
        // The likes list is written last, matching its position as the final value in readPost.
        if(post.likes_users == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.likes_users.size());
            User likesUser;
            for(Iterator<User> likesIterator = post.likes_users.iterator(); likesIterator.hasNext();)
            {
                likesUser = likesIterator.next();
                if(likesUser == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writeUser(likesUser, parcel, parcelableFlags);
                }
            }

        }
    }

    /**
     * Writes every reachable user in full with no tracking of objects already written, so a user
     * reachable by several paths is written once for each path.
     */
    private void writeUser(User user, Parcel parcel, int parcelableFlags)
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
        // A null posts list is written as a bare -1 in place of the size, and no element markers
        // follow.
        if(user.posts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.posts.size());
            Post post;
            for(Iterator<Post> postIterator = user.posts.iterator(); postIterator.hasNext();)
            {
                post = postIterator.next();
                if(post == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writePost(post, parcel, parcelableFlags);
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
        // postsCount is written on its own and is separate from the size header of the posts list
        // written above.
        parcel.writeInt(user.postsCount);

        if(user.categoryList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.categoryList.size());
            String category;
            for(Iterator<String> categoryIterator = user.categoryList.iterator(); categoryIterator.hasNext(); parcel.writeString(category))
                category = categoryIterator.next();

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
            String interest;
            for(Iterator<String> interestIterator = user.interestList.iterator(); interestIterator.hasNext(); parcel.writeString(interest))
                interest = interestIterator.next();

        }
        parcel.writeString(user.coupon_code);
        // The boolean is encoded as an int because readUser compares this value with 1.
        parcel.writeInt(user.verified ? 1 : 0);
        parcel.writeString(user.last_name);
        parcel.writeString(user.profile_picture_medium_url);
        parcel.writeString(user.profile_picture);
        parcel.writeString(user.facebook_id);
        parcel.writeInt(user.cashback);
        // Followers and following are written as nested User records, so each list's size header
        // is followed by one marker-and-body pair per element.
        if(user.followers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.followers.size());
            User follower;
            for(Iterator<User> followersIterator = user.followers.iterator(); followersIterator.hasNext();)
            {
                follower = followersIterator.next();
                if(follower == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writeUser(follower, parcel, parcelableFlags);
                }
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
            User followed;
            for(Iterator<User> followingIterator = user.following.iterator(); followingIterator.hasNext();)
            {
                followed = followingIterator.next();
                if(followed == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writeUser(followed, parcel, parcelableFlags);
                }
            }

        }
        parcel.writeString(user.user_given_name);
        parcel.writeString(user.name);
        parcel.writeString(user.acckit_phone_number);
    }

    /**
     * Returns 0 to report no special contents, such as file descriptors, in the written data.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Part of Parceler's ParcelWrapper contract: gives callers the wrapped CheckItOut, which may
     * be null.
     */
    @Override
    public CheckItOut getParcel()
    {
        return checkItOut;
    }

    /**
     * Writes the top-level marker before the body, which the Parcel constructor reads first; the
     * flags are passed through every nested write method.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        if(checkItOut == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeCheckItOut(checkItOut, parcel, flags);
        }
    }

    /**
     * Android calls createFromParcel to rebuild a wrapper from incoming data and newArray when it
     * needs an array of this type.
     */
    public static final class ParcelCreator
        implements android.os.Parcelable.Creator
    {

        @Override
        public CheckItOut$$Parcelable createFromParcel(Parcel parcel)
        {
            // Delegates all decoding to the Parcel constructor, so the read order lives in one
            // place.
            return new CheckItOut$$Parcelable(parcel);
        }

        @Override
        public CheckItOut$$Parcelable[] newArray(int size)
        {
            // Returns an array of the requested size with every slot null; Android fills it
            // itself.
            return new CheckItOut$$Parcelable[size];
        }

        public ParcelCreator()
        {
        }
    }

}
