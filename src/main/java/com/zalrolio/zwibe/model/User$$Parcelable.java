package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper for User. readUser and writeUser must handle the same fields in the same
 * order, because Parcel holds values by position, not by name. Each nested object is preceded by a
 * marker: -1 for null, 1 otherwise. Each list is preceded by its size, or -1 for null.
 */
public class User$$Parcelable
    implements Parcelable, ParcelWrapper<User>
{

    /**
     * Reads the leading marker written by writeToParcel. Any value other than -1 means a User
     * follows.
     */
    public User$$Parcelable(Parcel parcel)
    {
        User user1 = null;
        if(parcel.readInt() != -1)
        {
            user1 = readUser(parcel);
        }
        user = user1;
    }

    /**
     * Holds the given reference; nothing is read or copied here.
     */
    public User$$Parcelable(User user1)
    {
        user = user1;
    }

    /**
     * Must stay in step with writeComment, including the marker before the nested user.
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
        comment.user = null;
        if(parcel.readInt() != -1)
        {
            comment.user = readUser(parcel);
        }
        comment.image_thumb_url = parcel.readString();
        return comment;
    }

    /**
     * Must stay in step with writePost field by field. Inserting or moving one read shifts every
     * later value.
     */
    private Post readPost(Parcel parcel)
    {
        Post post = new Post();
        post.wishlist_count = parcel.readInt();
        post.activity_user = null;
        if(parcel.readInt() != -1)
        {
            post.activity_user = readUser(parcel);
        }
        post.thumb_width = parcel.readInt();
        post.thumb_height = parcel.readInt();
        post.description = parcel.readString();
        post.shares_count = parcel.readInt();
        post.medium_height = parcel.readInt();
        post.starting_price = parcel.readString();
        post.medium_width = parcel.readInt();
        int i = parcel.readInt();
        ArrayList<String> list;
        // A negative count means the list was null, which is kept distinct from an empty list
        // (count 0). For example, ["x","y"] is stored as 2, "x", "y".
        if(i < 0)
        {
            list = null;
        } else
        {
            list = new ArrayList<>();
            for(int j = 0; j < i; j++)
            {
                String as[] = new String[1];
                as[0] = parcel.readString();
                list.add(as[0]);
            }

        }
        post.tag_list = list;
        post.activity_type = parcel.readString();
        post.enable_buy = parcel.readInt();
        int k = parcel.readInt();
        ArrayList<User> list1;
        if(k < 0)
        {
            list1 = null;
        } else
        {
            list1 = new ArrayList<>();
            for(int l = 0; l < k; l++)
            {
                User user1 = null;
                if(parcel.readInt() != -1)
                {
                    user1 = readUser(parcel);
                }
                // A null element written as -1 comes back as a null entry, so list length and
                // positions are kept.
                list1.add(user1);
            }

        }
        post.wishlist_users = list1;
        post.is_rejected = parcel.readInt();
        post.id = parcel.readInt();
        post.height = parcel.readInt();
        int i1 = parcel.readInt();
        ArrayList<Comment> list2;
        if(i1 < 0)
        {
            list2 = null;
        } else
        {
            list2 = new ArrayList<>();
            for(int j1 = 0; j1 < i1; j1++)
            {
                Comment comment = null;
                if(parcel.readInt() != -1)
                {
                    comment = readComment(parcel);
                }
                list2.add(comment);
            }

        }
        post.comments = list2;
        post.image_url = parcel.readString();
        post.image_thumb_url = parcel.readString();
        post.is_available = parcel.readInt();
        post.likes_count = parcel.readInt();
        post.check_it_out_count = parcel.readInt();
        post.comments_count = parcel.readInt();
        post.width = parcel.readInt();
        post.is_approved = parcel.readInt();
        post.image_medium_url = parcel.readString();
        post.user = null;
        if(parcel.readInt() != -1)
        {
            post.user = readUser(parcel);
        }
        int k1 = parcel.readInt();
        ArrayList<User> list3;
        if(k1 < 0)
        {
            list3 = null;
        } else
        {
            list3 = new ArrayList<>();
            for(int l1 = 0; l1 < k1; l1++)
            {
                User user = null;
                if(parcel.readInt() != -1)
                {
                    user = readUser(parcel);
                }
                list3.add(user);
            }

        }
        post.likes_users = list3;
        return post;
    }

    /**
     * Follows writeUser's order, not the field order in User. For example, is_new_user comes right
     * after user_given_email here. Nested users in followers and following are read recursively,
     * so depth matches whatever graph was written.
     */
    private User readUser(Parcel parcel)
    {
        User user1 = new User();
        user1.updated_time = parcel.readString();
        user1.accountkit_id = parcel.readString();
        user1.gender = parcel.readString();
        user1.login_type = parcel.readString();
        user1.timezone = parcel.readString();
        user1.authToken = parcel.readString();
        user1.link = parcel.readString();
        user1.created_at = parcel.readString();
        user1.user_given_phone_number = parcel.readString();
        user1.locale = parcel.readString();
        int i = parcel.readInt();
        ArrayList<Post> list;
        if(i < 0)
        {
            list = null;
        } else
        {
            list = new ArrayList<>();
            for(int j = 0; j < i; j++)
            {
                Post post = null;
                if(parcel.readInt() != -1)
                {
                    post = readPost(parcel);
                }
                list.add(post);
            }

        }
        user1.posts = list;
        user1.points = parcel.readInt();
        user1.user_given_address_line_one = parcel.readString();
        user1.age_range = parcel.readString();
        user1.user_given_city = parcel.readString();
        user1.user_given_address_line_two = parcel.readString();
        user1.user_given_pincode = parcel.readString();
        user1.user_type = parcel.readString();
        user1.updated_at = parcel.readString();
        user1.postsCount = parcel.readInt();
        int k = parcel.readInt();
        ArrayList<String> list1;
        if(k < 0)
        {
            list1 = null;
        } else
        {
            list1 = new ArrayList<>();
            for(int l = 0; l < k; l++)
            {
                String as[] = new String[1];
                as[0] = parcel.readString();
                list1.add(as[0]);
            }

        }
        user1.categoryList = list1;
        user1.id = parcel.readString();
        user1.first_name = parcel.readString();
        user1.email = parcel.readString();
        int i1 = parcel.readInt();
        ArrayList<String> list2;
        if(i1 < 0)
        {
            list2 = null;
        } else
        {
            list2 = new ArrayList<>();
            for(int j1 = 0; j1 < i1; j1++)
            {
                String as1[] = new String[1];
                as1[0] = parcel.readString();
                list2.add(as1[0]);
            }

        }
        user1.interestList = list2;
        user1.coupon_code = parcel.readString();
        // Stored as 1 or 0. Only an exact 1 reads back as true.
        boolean flag = true;
        if(parcel.readInt() != 1)
        {
            flag = false;
        }
        user1.verified = flag;
        user1.last_name = parcel.readString();
        user1.profile_picture_medium_url = parcel.readString();
        user1.profile_picture = parcel.readString();
        user1.facebook_id = parcel.readString();
        user1.cashback = parcel.readInt();
        int k1 = parcel.readInt();
        ArrayList<User> list3;
        if(k1 < 0)
        {
            list3 = null;
        } else
        {
            list3 = new ArrayList<>();
            for(int l1 = 0; l1 < k1; l1++)
            {
                User user = null;
                if(parcel.readInt() != -1)
                {
                    user = readUser(parcel);
                }
                list3.add(user);
            }

        }
        user1.followers = list3;
        user1.user_given_email = parcel.readString();
        user1.is_new_user = parcel.readInt();
        int i2 = parcel.readInt();
        // Same null-or-count rule as the other lists, written as the inverse test.
        ArrayList<User> list4 = null;
        if(i2 >= 0)
        {
            list4 = new ArrayList<>();
            for(int j2 = 0; j2 < i2; j2++)
            {
                User user3 = null;
                if(parcel.readInt() != -1)
                {
                    user3 = readUser(parcel);
                }
                list4.add(user3);
            }

        }
        user1.following = list4;
        user1.user_given_name = parcel.readString();
        user1.name = parcel.readString();
        user1.acckit_phone_number = parcel.readString();
        return user1;
    }

    /**
     * The flags value is only passed on to nested writeUser calls; none of the field writes here
     * use it.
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
     * Every write here has a matching read at the same position in readPost.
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
        if(post.tag_list == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.tag_list.size());
            String as[];
            // The size written above and the array length come from the same list, so the reader's
            // loop count matches the number of strings.
            int j = (as = post.tag_list.toArray(new String[post.tag_list.size()])).length;
            for(int k = 0; k < j; k++)
            {
                String s = as[k];
                parcel.writeString(s);
            }

        }
        parcel.writeString(post.activity_type);
        parcel.writeInt(post.enable_buy);
        if(post.wishlist_users == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.wishlist_users.size());
            User user;
            for(Iterator iterator2 = post.wishlist_users.iterator(); iterator2.hasNext();)
            {
                user = (User)iterator2.next();
                if(user == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeUser(user, parcel, i);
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
            parcel.writeInt(post.comments.size());
            Comment comment;
            for(Iterator iterator1 = post.comments.iterator(); iterator1.hasNext();)
            {
                comment = (Comment)iterator1.next();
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
        if(post.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(post.user, parcel, i);
        }
        // likes_users is the last field, so returning right after the -1 marker is enough.
        if(post.likes_users == null)
        {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(post.likes_users.size());
        User user1;
        for(Iterator iterator = post.likes_users.iterator(); iterator.hasNext();)
        {
            user1 = (User)iterator.next();
            if(user1 == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                writeUser(user1, parcel, i);
            }
        }

    }

    /**
     * Writes nested posts, followers and following recursively. A cycle in the object graph would
     * never finish. User.addToFollowingUsers avoids one by linking clones that have no lists.
     */
    private void writeUser(User user2, Parcel parcel, int i)
    {
        parcel.writeString(user2.updated_time);
        parcel.writeString(user2.accountkit_id);
        parcel.writeString(user2.gender);
        parcel.writeString(user2.login_type);
        parcel.writeString(user2.timezone);
        parcel.writeString(user2.authToken);
        parcel.writeString(user2.link);
        parcel.writeString(user2.created_at);
        parcel.writeString(user2.user_given_phone_number);
        parcel.writeString(user2.locale);
        if(user2.posts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user2.posts.size());
            Post post;
            for(Iterator iterator4 = user2.posts.iterator(); iterator4.hasNext();)
            {
                post = (Post)iterator4.next();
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
        parcel.writeInt(user2.points);
        parcel.writeString(user2.user_given_address_line_one);
        parcel.writeString(user2.age_range);
        parcel.writeString(user2.user_given_city);
        parcel.writeString(user2.user_given_address_line_two);
        parcel.writeString(user2.user_given_pincode);
        parcel.writeString(user2.user_type);
        parcel.writeString(user2.updated_at);
        parcel.writeInt(user2.postsCount);
        if(user2.categoryList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user2.categoryList.size());
            String as[];
            int j = (as = user2.categoryList.toArray(new String[user2.categoryList.size()])).length;
            for(int k = 0; k < j; k++)
            {
                String s1 = as[k];
                parcel.writeString(s1);
            }

        }
        parcel.writeString(user2.id);
        parcel.writeString(user2.first_name);
        parcel.writeString(user2.email);
        if(user2.interestList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user2.interestList.size());
            String as1[];
            int i1 = (as1 = user2.interestList.toArray(new String[user2.interestList.size()])).length;
            for(int j1 = 0; j1 < i1; j1++)
            {
                String s = as1[j1];
                parcel.writeString(s);
            }

        }
        parcel.writeString(user2.coupon_code);
        int l;
        User user3;
        // Booleans go out as 1/0, matching the "== 1" test in readUser.
        if(user2.verified)
        {
            l = 1;
        } else
        {
            l = 0;
        }
        parcel.writeInt(l);
        parcel.writeString(user2.last_name);
        parcel.writeString(user2.profile_picture_medium_url);
        parcel.writeString(user2.profile_picture);
        parcel.writeString(user2.facebook_id);
        parcel.writeInt(user2.cashback);
        if(user2.followers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user2.followers.size());
            for(Iterator iterator3 = user2.followers.iterator(); iterator3.hasNext();)
            {
                user3 = (User)iterator3.next();
                if(user3 == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeUser(user3, parcel, i);
                }
            }

        }
        parcel.writeString(user2.user_given_email);
        parcel.writeInt(user2.is_new_user);
        if(user2.following == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user2.following.size());
            User user4;
            for(Iterator iterator = user2.following.iterator(); iterator.hasNext();)
            {
                user4 = (User)iterator.next();
                if(user4 == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeUser(user4, parcel, i);
                }
            }

        }
        parcel.writeString(user2.user_given_name);
        parcel.writeString(user2.name);
        parcel.writeString(user2.acckit_phone_number);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public User getParcel()
    {
        return user;
    }

    /**
     * The leading -1/1 marker lets a null User round-trip. The Parcel constructor reads it first.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        if(user == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            writeUser(user, parcel, i);
            return;
        }
    }

    /**
     * Android looks up the creator through this static field name.
     */
    public static final UserParcelCreator CREATOR = new UserParcelCreator();
    private User user;

    /**
     * createFromParcel returns the wrapper rather than the User. Callers get the model through
     * getParcel().
     */
    public static final class UserParcelCreator
        implements Parcelable.Creator
    {

        public User$$Parcelable[] createArray(int i)
        {
            return new User$$Parcelable[i];
        }

        public User$$Parcelable newFromParcel(Parcel parcel)
        {
            return new User$$Parcelable(parcel);
        }

        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return newFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i)
        {
            return createArray(i);
        }
    }

}
