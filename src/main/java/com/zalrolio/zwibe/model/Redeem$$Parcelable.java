/*
 * Flattens a Redeem into an Android Parcel and rebuilds it, together with the Voucher,
 * OnlineStore, VoucherOptions, User, Post and Comment objects it reaches. writeToParcel walks the
 * object graph through the write helpers. The Parcel constructor, reached through CREATOR, walks
 * it back through the matching read helpers. For that to work, each writeX and readX pair must
 * handle the same fields in the same order with the same Parcel types. A nullable reference
 * carries a leading int marker and a list carries a leading size, and both use -1 for null. The
 * only state is the wrapped redeem, which either constructor sets and getParcel returns.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements both Parcelable, so Android can carry the object between components, and Parceler's
 * ParcelWrapper, whose getParcel hands back the plain Redeem model.
 */
public class Redeem$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<Redeem>
{

    /**
     * The wrapped model. It may be null, in which case writeToParcel writes only a -1 marker and
     * the reading constructor restores null.
     */
    private Redeem redeem;
    /**
     * Android finds a Parcelable's creator through a public static field named CREATOR, so this
     * field's name and modifiers must stay as they are.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    /**
     * Rebuilds the wrapper from a parcel positioned at the marker that writeToParcel wrote. The
     * marker must be consumed first, or every field read afterwards would be shifted by one int.
     */
    public Redeem$$Parcelable(Parcel parcel)
    {
        // Only -1 means null. The writer writes 1 otherwise, and any other value read here is also
        // treated as a present redeem.
        if(parcel.readInt() == -1)
            redeem = null;
        else
            redeem = readRedeem(parcel);
    }

    /**
     * Wraps an existing model for writing. The reference is stored as given, so changes made to
     * that Redeem before writeToParcel runs are what get written.
     */
    public Redeem$$Parcelable(Redeem redeem)
    {
        this.redeem = redeem;
    }

    /**
     * Reads a Comment in exactly the order writeComment writes it. Swapping any two reads would
     * put values in the wrong fields and desynchronise everything read after this comment.
     */
    private Comment readComment(Parcel parcel)
    {
        Comment comment = new Comment();
        comment.post_id = parcel.readInt();
        comment.updated_at = parcel.readString();
        comment.user_id = parcel.readInt();
        comment.image_url = parcel.readString();
        comment.description = parcel.readString();
        comment.created_at = parcel.readString();
        comment.id = parcel.readInt();
        User user;
        // The nested user sits behind its own -1/1 marker. readUser may in turn read posts that
        // hold further comments, so this call can recurse deeply.
        if(parcel.readInt() == -1)
            user = null;
        else
            user = readUser(parcel);
        comment.user = user;
        comment.image_thumb_url = parcel.readString();
        return comment;
    }

    /**
     * Mirror of writeOnlineStore. A store holds only ints and strings, so it is a fixed sequence
     * with no markers or sizes.
     */
    private OnlineStore readOnlineStore(Parcel parcel)
    {
        OnlineStore onlinestore = new OnlineStore();
        onlinestore.contact_name = parcel.readString();
        onlinestore.address = parcel.readString();
        onlinestore.thumb_width = parcel.readInt();
        onlinestore.pin_code = parcel.readString();
        onlinestore.thumb_height = parcel.readInt();
        onlinestore.integer = parcel.readInt();
        onlinestore.uuid = parcel.readString();
        onlinestore.logo_updated_at = parcel.readString();
        onlinestore.phone = parcel.readString();
        onlinestore.logo_file_name = parcel.readString();
        onlinestore.name = parcel.readString();
        onlinestore.id = parcel.readInt();
        onlinestore.logo_content_type = parcel.readString();
        onlinestore.logo_thumb_url = parcel.readString();
        onlinestore.logo_file_size = parcel.readInt();
        return onlinestore;
    }

    /**
     * Mirror of writePost. A post embeds single users and lists of users and comments, each
     * rebuilt by recursing into readUser or readComment, so the number of bytes a post takes
     * depends on how much of the graph those objects reach.
     */
    private Post readPost(Parcel parcel)
    {
        Post post = new Post();
        post.wishlist_count = parcel.readInt();
        User activityUser;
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
        // A list is encoded as a size followed by that many entries, and any negative size gives a
        // null list. For example, tags ["a", "b"] arrive as 2, "a", "b". An empty list arrives as
        // 0 and comes back as an empty ArrayList rather than null, and a null list arrives as -1.
        int tagCount = parcel.readInt();
        ArrayList<String> tagList;
        if(tagCount < 0)
        {
            tagList = null;
        } else
        {
            tagList = new ArrayList<>();
            // String entries carry no per-entry marker, because Parcel strings encode a null
            // string themselves.
            for(int index = 0; index < tagCount; index++)
                tagList.add(parcel.readString());

        }
        post.tag_list = tagList;
        post.activity_type = parcel.readString();
        post.enable_buy = parcel.readInt();
        // Object lists differ from string lists: after the size, each element has its own -1/1
        // marker. That lets a list keep null elements in their positions.
        int wishlistUserCount = parcel.readInt();
        ArrayList<User> wishlistUsers;
        if(wishlistUserCount < 0)
        {
            wishlistUsers = null;
        } else
        {
            wishlistUsers = new ArrayList<>();
            for(int index = 0; index < wishlistUserCount; index++)
            {
                User wishlistUser;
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
        // Comments follow the same size-then-marked-entries layout. A size of 3 with markers 1,
        // -1, 1 yields a three-element list whose middle element is null.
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
        // This is the post's own user, distinct from activity_user read earlier. The two are read
        // in the same order that writePost writes them.
        User postUser;
        if(parcel.readInt() == -1)
            postUser = null;
        else
            postUser = readUser(parcel);
        post.user = postUser;
        int likesUserCount = parcel.readInt();
        ArrayList<User> likesUsers;
        if(likesUserCount < 0)
        {
            likesUsers = null;
        } else
        {
            likesUsers = new ArrayList<>();
            for(int index = 0; index < likesUserCount; index++)
            {
                User likedUser;
                if(parcel.readInt() == -1)
                    likedUser = null;
                else
                    likedUser = readUser(parcel);
                likesUsers.add(likedUser);
            }

        }
        post.likes_users = likesUsers;
        return post;
    }

    /**
     * Mirror of writeRedeem, called only when the top-level marker was not -1. Voucher and user
     * are the two nested objects, each behind a marker, and the remaining fields are flat.
     */
    private Redeem readRedeem(Parcel parcel)
    {
        Redeem redeem = new Redeem();
        redeem.reason = parcel.readString();
        redeem.amount = parcel.readInt();
        Voucher voucher;
        // With a null voucher, the parcel holds reason, amount, -1, then expires_on directly, so
        // no voucher fields are consumed.
        if(parcel.readInt() == -1)
            voucher = null;
        else
            voucher = readVoucher(parcel);
        redeem.voucher = voucher;
        redeem.expires_on = parcel.readString();
        redeem.days_to_complete = parcel.readInt();
        redeem.created_at = parcel.readString();
        redeem.voucher_code = parcel.readString();
        redeem.pin = parcel.readString();
        redeem.updated_at = parcel.readString();
        redeem.user_id = parcel.readInt();
        redeem.voucher_id = parcel.readInt();
        redeem.id = parcel.readInt();
        User user;
        if(parcel.readInt() == -1)
            user = null;
        else
            user = readUser(parcel);
        redeem.user = user;
        redeem.status = parcel.readString();
        return redeem;
    }

    /**
     * Mirror of writeUser. A user can contain posts, followers and following, and posts contain
     * users again, so reading recurses as deeply as writing did. No object identity is tracked, so
     * a user reached along two paths comes back as two separate objects.
     */
    private User readUser(Parcel parcel)
    {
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
        // Posts use the size-then-marked-entries layout, and each present post recurses into
        // readPost.
        int postCount = parcel.readInt();
        ArrayList<Post> posts;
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
        int categoryCount = parcel.readInt();
        ArrayList<String> categoryList;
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
        // In User the id is a string, unlike the int ids of the other models, so it is read with
        // readString to match writeUser.
        user.id = parcel.readString();
        user.first_name = parcel.readString();
        user.email = parcel.readString();
        int interestCount = parcel.readInt();
        ArrayList<String> interestList;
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
        // verified travels as an int. writeUser writes 1 for true and 0 for false, and here only 1
        // maps back to true.
        user.verified = parcel.readInt() == 1;
        user.last_name = parcel.readString();
        user.profile_picture_medium_url = parcel.readString();
        user.profile_picture = parcel.readString();
        user.facebook_id = parcel.readString();
        user.cashback = parcel.readInt();
        // Followers and, further down, following are lists of users, each entry rebuilt by a
        // recursive readUser call.
        int followerCount = parcel.readInt();
        ArrayList<User> followers;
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
        int followingCount = parcel.readInt();
        ArrayList<User> following;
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
     * Mirror of writeVoucher: a marked store, a flat store id, a sized list of marked options,
     * then id and long_description.
     */
    private Voucher readVoucher(Parcel parcel)
    {
        Voucher voucher = new Voucher();
        voucher.short_description = parcel.readString();
        OnlineStore onlinestore;
        if(parcel.readInt() == -1)
            onlinestore = null;
        else
            onlinestore = readOnlineStore(parcel);
        voucher.online_store = onlinestore;
        voucher.online_store_id = parcel.readInt();
        int optionCount = parcel.readInt();
        ArrayList<VoucherOptions> voucherOptionsList;
        if(optionCount < 0)
        {
            voucherOptionsList = null;
        } else
        {
            voucherOptionsList = new ArrayList<>();
            for(int index = 0; index < optionCount; index++)
            {
                VoucherOptions voucheroptions;
                if(parcel.readInt() == -1)
                    voucheroptions = null;
                else
                    voucheroptions = readVoucherOptions(parcel);
                voucherOptionsList.add(voucheroptions);
            }

        }
        voucher.voucher_options = voucherOptionsList;
        voucher.id = parcel.readInt();
        voucher.long_description = parcel.readString();
        return voucher;
    }

    /**
     * Three ints, read in the order writeVoucherOptions writes them.
     */
    private VoucherOptions readVoucherOptions(Parcel parcel)
    {
        VoucherOptions voucheroptions = new VoucherOptions();
        voucheroptions.amount = parcel.readInt();
        voucheroptions.voucher_id = parcel.readInt();
        voucheroptions.id = parcel.readInt();
        return voucheroptions;
    }

    /**
     * Writes comment fields in the order readComment expects, passing the flags value i on to
     * writeUser.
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
        // A null user becomes a lone -1. Otherwise 1 is written before the user's fields so that
        // readComment knows to call readUser.
        if(comment.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(comment.user, parcel, i);
        }
        parcel.writeString(comment.image_thumb_url);
    }

    /**
     * Writes only ints and strings, in the fixed order readOnlineStore reads them back.
     */
    private void writeOnlineStore(OnlineStore onlinestore, Parcel parcel, int i)
    {
        parcel.writeString(onlinestore.contact_name);
        parcel.writeString(onlinestore.address);
        parcel.writeInt(onlinestore.thumb_width);
        parcel.writeString(onlinestore.pin_code);
        parcel.writeInt(onlinestore.thumb_height);
        parcel.writeInt(onlinestore.integer);
        parcel.writeString(onlinestore.uuid);
        parcel.writeString(onlinestore.logo_updated_at);
        parcel.writeString(onlinestore.phone);
        parcel.writeString(onlinestore.logo_file_name);
        parcel.writeString(onlinestore.name);
        parcel.writeInt(onlinestore.id);
        parcel.writeString(onlinestore.logo_content_type);
        parcel.writeString(onlinestore.logo_thumb_url);
        parcel.writeInt(onlinestore.logo_file_size);
    }

    /**
     * Writes post fields in the order readPost expects, recursing into writeUser and writeComment
     * for nested objects.
     */
    private void writePost(Post post, Parcel parcel, int i)
    {
        parcel.writeInt(post.wishlist_count);
        if(post.activity_user == null)
        {
            parcel.writeInt(-1);
        } else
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
        // A null tag list is written as -1, and a non-null one as its size followed by the tags.
        if(post.tag_list == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.tag_list.size());
            String tag;
            // The write sits in the loop's update clause, so it runs after next() has assigned tag
            // and writes each tag exactly once.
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
            // The size counts null elements too; each of them is then written as a -1 marker, so
            // the reader's count still matches.
            parcel.writeInt(post.wishlist_users.size());
            User wishlistUser;
            for(Iterator<User> wishlistIterator = post.wishlist_users.iterator(); wishlistIterator.hasNext();)
            {
                wishlistUser = wishlistIterator.next();
                if(wishlistUser == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeUser(wishlistUser, parcel, i);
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
            // Each comment is preceded by 1 or -1, mirroring the per-element check in readPost.
            parcel.writeInt(post.comments.size());
            Comment comment;
            for(Iterator<Comment> commentIterator = post.comments.iterator(); commentIterator.hasNext();)
            {
                comment = commentIterator.next();
                if(comment == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeComment(comment, parcel, i);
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
        // The post's user is written after image_medium_url and before likes_users, which is the
        // position readPost reads it from.
        if(post.user == null)
        {
            parcel.writeInt(-1);
        } else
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
            User likedUser;
            for(Iterator<User> likesIterator = post.likes_users.iterator(); likesIterator.hasNext();)
            {
                likedUser = likesIterator.next();
                if(likedUser == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeUser(likedUser, parcel, i);
                }
            }

        }
    }

    /**
     * Writes redeem fields in the order readRedeem expects. Voucher and user are the only nested
     * objects and each gets a marker.
     */
    private void writeRedeem(Redeem redeem, Parcel parcel, int i)
    {
        parcel.writeString(redeem.reason);
        parcel.writeInt(redeem.amount);
        // A null voucher writes only -1, so the next value in the parcel is expires_on.
        if(redeem.voucher == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeVoucher(redeem.voucher, parcel, i);
        }
        parcel.writeString(redeem.expires_on);
        parcel.writeInt(redeem.days_to_complete);
        parcel.writeString(redeem.created_at);
        parcel.writeString(redeem.voucher_code);
        parcel.writeString(redeem.pin);
        parcel.writeString(redeem.updated_at);
        parcel.writeInt(redeem.user_id);
        parcel.writeInt(redeem.voucher_id);
        parcel.writeInt(redeem.id);
        if(redeem.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(redeem.user, parcel, i);
        }
        parcel.writeString(redeem.status);
    }

    /**
     * Writes every user field in the order readUser expects. The graph is written as a tree: a
     * user that appears in several lists, or inside another post, is written in full each time it
     * is reached.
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
        // Posts recurse into writePost, which can recurse back into writeUser for the users
        // attached to each post.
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
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writePost(post, parcel, i);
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
        // categoryList and interestList are string lists: a size, or -1 for null, followed by the
        // plain strings.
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
        // The boolean is stored as 1 or 0 because readUser reads it back with readInt and compares
        // it with 1.
        parcel.writeInt(user.verified ? 1 : 0);
        parcel.writeString(user.last_name);
        parcel.writeString(user.profile_picture_medium_url);
        parcel.writeString(user.profile_picture);
        parcel.writeString(user.facebook_id);
        parcel.writeInt(user.cashback);
        if(user.followers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // Each follower is written with a marker and a recursive writeUser call, the same as
            // following further down.
            parcel.writeInt(user.followers.size());
            User follower;
            for(Iterator<User> followerIterator = user.followers.iterator(); followerIterator.hasNext();)
            {
                follower = followerIterator.next();
                if(follower == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeUser(follower, parcel, i);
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
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeUser(followed, parcel, i);
                }
            }

        }
        parcel.writeString(user.user_given_name);
        parcel.writeString(user.name);
        parcel.writeString(user.acckit_phone_number);
    }

    /**
     * Writes voucher fields in the order readVoucher expects.
     */
    private void writeVoucher(Voucher voucher, Parcel parcel, int i)
    {
        parcel.writeString(voucher.short_description);
        if(voucher.online_store == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeOnlineStore(voucher.online_store, parcel, i);
        }
        parcel.writeInt(voucher.online_store_id);
        // The options list uses the size-then-marked-entries layout, so a null option inside the
        // list survives as null.
        if(voucher.voucher_options == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(voucher.voucher_options.size());
            VoucherOptions voucheroptions;
            for(Iterator<VoucherOptions> optionIterator = voucher.voucher_options.iterator(); optionIterator.hasNext();)
            {
                voucheroptions = optionIterator.next();
                if(voucheroptions == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeVoucherOptions(voucheroptions, parcel, i);
                }
            }

        }
        parcel.writeInt(voucher.id);
        parcel.writeString(voucher.long_description);
    }

    private void writeVoucherOptions(VoucherOptions voucheroptions, Parcel parcel, int i)
    {
        parcel.writeInt(voucheroptions.amount);
        parcel.writeInt(voucheroptions.voucher_id);
        parcel.writeInt(voucheroptions.id);
    }

    /**
     * 0 reports that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the wrapped model, which is null when the parcel carried the -1 marker.
     */
    @Override
    public Redeem getParcel()
    {
        return redeem;
    }

    /**
     * Writes a 1 or -1 marker before the redeem's fields, matching the check in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        if(redeem == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeRedeem(redeem, parcel, i);
        }
    }

    /**
     * The creator exposed through CREATOR. It implements the raw Creator type, so createFromParcel
     * and newArray return Object and Object[].
     */
    public static final class ParcelCreator
        implements android.os.Parcelable.Creator
    {

        /**
         * Typed helper that builds the wrapper through the Parcel constructor.
         */
        public Redeem$$Parcelable newRedeemParcelable(Parcel parcel)
        {
            return new Redeem$$Parcelable(parcel);
        }

        public Redeem$$Parcelable[] newRedeemArray(int i)
        {
            // Returns an array of i null slots, as newArray needs.
            return new Redeem$$Parcelable[i];
        }

        @Override
        public Object createFromParcel(Parcel parcel)
        {
            // Delegates to the Parcel constructor, which reads the top-level marker first.
            return newRedeemParcelable(parcel);
        }

        @Override
        public Object[] newArray(int i)
        {
            return newRedeemArray(i);
        }

    }

}
