/*
 * Wraps a Claim for Android Parcel transport by flattening the Claim, and every object it reaches,
 * into one sequential stream. The online store, product variant with its availabilities and types,
 * post with comments and users, and user with posts and follow lists are all included. Each writeX
 * method has a readX twin that consumes fields in exactly the same order, so the pairs form one
 * wire format and must be changed together. Nested objects are preceded by an int marker, -1 for
 * null and 1 for present, and lists by their size or -1 for null. Android rebuilds the wrapper
 * through CREATOR, which calls the Parcel constructor.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

import java.util.ArrayList;

/**
 * Implements both Android's Parcelable, so it can travel inside a Parcel, and Parceler's
 * ParcelWrapper, whose getParcel hands back the wrapped Claim.
 */
public class Claim$$Parcelable
    implements Parcelable, ParcelWrapper<Claim>
{

    /**
     * The wrapped claim; null is allowed and travels as a single -1 marker with nothing after it.
     */
    private Claim claim$$0;
    /**
     * Android looks up a public static field named CREATOR to rebuild instances from a parcel, so
     * its name and modifiers must stay as they are.
     */
    public static final ClaimParcelableCreator CREATOR = new ClaimParcelableCreator();

    public Claim$$Parcelable(Parcel parcel)
    {
        // Reads the top-level marker written by writeToParcel: -1 means no claim and nothing more
        // is read, any other value means a full Claim follows.
        claim$$0 = parcel.readInt() != -1 ? readClaim(parcel) : null;
    }

    public Claim$$Parcelable(Claim claim)
    {
        // Holds the reference, not a copy, so changes made to the claim before writeToParcel runs
        // are what gets written.
        claim$$0 = claim;
    }

    /**
     * Reads the six AvailabilityOption fields in the order writeAvailabilityOption writes them;
     * the type has no nested objects, so no markers appear inside it.
     */
    private AvailabilityOption readAvailabilityOption(Parcel parcel)
    {
        AvailabilityOption availabilityoption = new AvailabilityOption();
        availabilityoption.retail_store_availability_id = parcel.readInt();
        availabilityoption.updated_at = parcel.readString();
        availabilityoption.created_at = parcel.readString();
        availabilityoption.id = parcel.readInt();
        availabilityoption.is_available = parcel.readInt();
        availabilityoption.option = parcel.readString();
        return availabilityoption;
    }

    /**
     * Rebuilds a Claim field by field. Four nested objects (online_store, product_variant, post,
     * user) each start with a marker int, and the nested object is read only when that marker is
     * not -1, so a null object occupies just that one int.
     */
    private Claim readClaim(Parcel parcel)
    {
        Claim claim = new Claim();
        claim.reason = parcel.readString();
        claim.amount = parcel.readInt();
        claim.image_updated_at = parcel.readString();
        // Example: a claim without an online store has a single -1 here, so the very next int read
        // is days_to_compelete.
        claim.online_store = parcel.readInt() != -1 ? readOnlineStore(parcel) : null;
        claim.days_to_compelete = parcel.readInt();
        claim.image_url = parcel.readString();
        claim.product_variant = parcel.readInt() != -1 ? readProductVariant(parcel) : null;
        claim.created_at = parcel.readString();
        claim.claim_type = parcel.readString();
        claim.is_user_claim = parcel.readInt();
        claim.uuid = parcel.readString();
        claim.image_content_type = parcel.readString();
        // image_file_size is read as a long to match writeLong; reading it with readInt would
        // misalign every field after it.
        claim.image_file_size = parcel.readLong();
        claim.post_id = parcel.readInt();
        claim.updated_at = parcel.readString();
        claim.post = parcel.readInt() != -1 ? readPost(parcel) : null;
        claim.user_id = parcel.readString();
        claim.online_store_id = parcel.readInt();
        claim.image_file_name = parcel.readString();
        claim.id = parcel.readInt();
        claim.product_variant_id = parcel.readInt();
        // The user marker comes after product_variant_id and before status, matching the position
        // writeClaim gives it.
        claim.user = parcel.readInt() != -1 ? readUser(parcel) : null;
        claim.status = parcel.readString();
        return claim;
    }

    /**
     * Comment carries one nested User behind a marker; readUser may in turn read that user's
     * posts, which can hold further comments, so this call can recurse deeply.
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
        comment.user = parcel.readInt() != -1 ? readUser(parcel) : null;
        comment.image_thumb_url = parcel.readString();
        return comment;
    }

    /**
     * OnlineStore is flat: fifteen ints and strings, matched one to one with writeOnlineStore.
     * Here logo_file_size travels as an int, unlike Claim's long file size.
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
     * Six flat fields mirroring writeOnlineStoreAvailability in the same order.
     */
    private OnlineStoreAvailability readOnlineStoreAvailability(Parcel parcel)
    {
        OnlineStoreAvailability onlinestoreavailability = new OnlineStoreAvailability();
        onlinestoreavailability.online_store_id = parcel.readInt();
        onlinestoreavailability.price = parcel.readString();
        onlinestoreavailability.online_store_name = parcel.readString();
        onlinestoreavailability.id = parcel.readInt();
        onlinestoreavailability.online_store_logo = parcel.readString();
        onlinestoreavailability.url = parcel.readString();
        return onlinestoreavailability;
    }

    /**
     * Rebuilds a Post with four lists: tags, wishlist users, comments and liking users. String
     * lists hold raw strings with no per-element marker, while object lists put a marker before
     * each element.
     */
    private Post readPost(Parcel parcel)
    {
        Post post = new Post();
        post.wishlist_count = parcel.readInt();
        post.activity_user = parcel.readInt() != -1 ? readUser(parcel) : null;
        post.thumb_width = parcel.readInt();
        post.thumb_height = parcel.readInt();
        post.description = parcel.readString();
        post.shares_count = parcel.readInt();
        post.medium_height = parcel.readInt();
        post.starting_price = parcel.readString();
        post.medium_width = parcel.readInt();
        // A negative count means the list was null; 0 gives an empty list, so null and empty come
        // back as different values. Example: tags ["red", "new"] arrive as 2, "red", "new".
        int tagCount = parcel.readInt();
        ArrayList<String> tagList;
        if (tagCount < 0)
        {
            tagList = null;
        } else
        {
            tagList = new ArrayList<>();
            for (int index = 0; index < tagCount; index++)
            {
                tagList.add(parcel.readString());
            }

        }
        post.tag_list = tagList;
        post.activity_type = parcel.readString();
        post.enable_buy = parcel.readInt();
        // The wishlist count follows enable_buy directly; its elements are Users, so each is
        // marker-prefixed and fully read by readUser.
        int wishlistUserCount = parcel.readInt();
        ArrayList<User> wishlistUsers;
        if (wishlistUserCount < 0)
        {
            wishlistUsers = null;
        } else
        {
            wishlistUsers = new ArrayList<>();
            for (int index = 0; index < wishlistUserCount; index++)
            {
                // Each element has its own marker, so a null entry is kept as null at its position
                // and the rebuilt list has exactly the written count of entries.
                User wishlistUser = null;
                if (parcel.readInt() != -1)
                {
                    wishlistUser = readUser(parcel);
                }
                wishlistUsers.add(wishlistUser);
            }

        }
        post.wishlist_users = wishlistUsers;
        post.is_rejected = parcel.readInt();
        post.id = parcel.readInt();
        post.height = parcel.readInt();
        // Comments sit between height and image_url in the stream; each non-null element is read
        // through readComment, which may itself read a User.
        int commentCount = parcel.readInt();
        ArrayList<Comment> comments;
        if (commentCount < 0)
        {
            comments = null;
        } else
        {
            comments = new ArrayList<>();
            for (int index = 0; index < commentCount; index++)
            {
                Comment comment = null;
                if (parcel.readInt() != -1)
                {
                    comment = readComment(parcel);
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
        post.user = parcel.readInt() != -1 ? readUser(parcel) : null;
        // The liking users list is the last item of a Post, so the next value read belongs to
        // whatever follows the post in its parent.
        int likesUserCount = parcel.readInt();
        ArrayList<User> likesUsers;
        if (likesUserCount < 0)
        {
            likesUsers = null;
        } else
        {
            likesUsers = new ArrayList<>();
            for (int index = 0; index < likesUserCount; index++)
            {
                User likeUser = null;
                if (parcel.readInt() != -1)
                {
                    likeUser = readUser(parcel);
                }
                likesUsers.add(likeUser);
            }

        }
        post.likes_users = likesUsers;
        return post;
    }

    /**
     * ProductVariant holds three object lists (retail availability, online availability, variant
     * types) with scalar fields between them, each using the count-then-marker layout.
     */
    private ProductVariant readProductVariant(Parcel parcel)
    {
        ProductVariant productvariant = new ProductVariant();
        int retailCount = parcel.readInt();
        ArrayList<RetailStoreAvailability> retailStoreAvailabilityList;
        if (retailCount < 0)
        {
            retailStoreAvailabilityList = null;
        } else
        {
            retailStoreAvailabilityList = new ArrayList<>();
            for (int index = 0; index < retailCount; index++)
            {
                RetailStoreAvailability retailAvailability = null;
                // Example: a retail list [a, null] reads as count 2, then marker 1 with a's
                // fields, then marker -1 giving a null entry.
                if (parcel.readInt() != -1)
                {
                    retailAvailability = readRetailStoreAvailability(parcel);
                }
                retailStoreAvailabilityList.add(retailAvailability);
            }

        }
        productvariant.retail_store_availability = retailStoreAvailabilityList;
        // The online list begins right after the last retail element, so a miscounted retail list
        // on either side shifts every later field.
        int onlineCount = parcel.readInt();
        ArrayList<OnlineStoreAvailability> onlineStoreAvailabilityList;
        if (onlineCount < 0)
        {
            onlineStoreAvailabilityList = null;
        } else
        {
            onlineStoreAvailabilityList = new ArrayList<>();
            for (int index = 0; index < onlineCount; index++)
            {
                OnlineStoreAvailability onlineAvailability = null;
                if (parcel.readInt() != -1)
                {
                    onlineAvailability = readOnlineStoreAvailability(parcel);
                }
                onlineStoreAvailabilityList.add(onlineAvailability);
            }

        }
        productvariant.online_store_availability = onlineStoreAvailabilityList;
        productvariant.price = parcel.readString();
        productvariant.image_url = parcel.readString();
        productvariant.name = parcel.readString();
        productvariant.description = parcel.readString();
        productvariant.id = parcel.readInt();
        productvariant.image_medium_url = parcel.readString();
        int typeCount = parcel.readInt();
        ArrayList<ProductVariantType> productVariantTypeList;
        if (typeCount < 0)
        {
            productVariantTypeList = null;
        } else
        {
            productVariantTypeList = new ArrayList<>();
            for (int index = 0; index < typeCount; index++)
            {
                ProductVariantType variantType = null;
                if (parcel.readInt() != -1)
                {
                    variantType = readProductVariantType(parcel);
                }
                productVariantTypeList.add(variantType);
            }

        }
        productvariant.product_variant_types = productVariantTypeList;
        productvariant.image_thumb_url = parcel.readString();
        return productvariant;
    }

    /**
     * Three strings; id is a String in this type, unlike the int ids elsewhere, and must stay
     * readString to match writeString in the writer.
     */
    private ProductVariantType readProductVariantType(Parcel parcel)
    {
        ProductVariantType productvarianttype = new ProductVariantType();
        productvarianttype.variation_type = parcel.readString();
        productvarianttype.id = parcel.readString();
        productvarianttype.variation_value = parcel.readString();
        return productvarianttype;
    }

    /**
     * Reads eleven scalar fields and then the nested list of availability options, in the order
     * writeRetailStoreAvailability uses.
     */
    private RetailStoreAvailability readRetailStoreAvailability(Parcel parcel)
    {
        RetailStoreAvailability retailstoreavailability = new RetailStoreAvailability();
        retailstoreavailability.retail_store_name = parcel.readString();
        retailstoreavailability.retail_store_logo = parcel.readString();
        retailstoreavailability.updated_at = parcel.readString();
        retailstoreavailability.price = parcel.readString();
        retailstoreavailability.product_id = parcel.readInt();
        retailstoreavailability.created_at = parcel.readString();
        retailstoreavailability.retail_store_id = parcel.readInt();
        retailstoreavailability.option_name = parcel.readString();
        retailstoreavailability.id = parcel.readInt();
        retailstoreavailability.product_variant_id = parcel.readInt();
        retailstoreavailability.store_branch_id = parcel.readInt();
        // Count -1 yields a null options list; otherwise each option is marker-prefixed and read
        // by readAvailabilityOption.
        int optionCount = parcel.readInt();
        ArrayList<AvailabilityOption> availabilityOptionList;
        if (optionCount < 0)
        {
            availabilityOptionList = null;
        } else
        {
            availabilityOptionList = new ArrayList<>();
            for (int index = 0; index < optionCount; index++)
            {
                AvailabilityOption availabilityoption = null;
                if (parcel.readInt() != -1)
                {
                    availabilityoption = readAvailabilityOption(parcel);
                }
                availabilityOptionList.add(availabilityoption);
            }

        }
        retailstoreavailability.availability_options = availabilityOptionList;
        return retailstoreavailability;
    }

    /**
     * Rebuilds a User, the most nested type: posts read Posts, which read Users again, while
     * followers and following read Users directly, so reading recurses as deep as the data was
     * written.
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
        // Same list convention: -1 for a null list, otherwise that many marker-prefixed posts,
        // each read with readPost.
        int postCount = parcel.readInt();
        ArrayList<Post> posts;
        if (postCount < 0)
        {
            posts = null;
        } else
        {
            posts = new ArrayList<>();
            for (int index = 0; index < postCount; index++)
            {
                Post post = null;
                if (parcel.readInt() != -1)
                {
                    post = readPost(parcel);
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
        // categoryList and interestList are string lists with no per-element markers; a null
        // string inside them is carried by Parcel's own string encoding.
        int categoryCount = parcel.readInt();
        ArrayList<String> categoryList;
        if (categoryCount < 0)
        {
            categoryList = null;
        } else
        {
            categoryList = new ArrayList<>();
            for (int index = 0; index < categoryCount; index++)
            {
                categoryList.add(parcel.readString());
            }

        }
        user.categoryList = categoryList;
        user.id = parcel.readString();
        user.first_name = parcel.readString();
        user.email = parcel.readString();
        int interestCount = parcel.readInt();
        ArrayList<String> interestList;
        if (interestCount < 0)
        {
            interestList = null;
        } else
        {
            interestList = new ArrayList<>();
            for (int index = 0; index < interestCount; index++)
            {
                interestList.add(parcel.readString());
            }

        }
        user.interestList = interestList;
        user.coupon_code = parcel.readString();
        // verified travels as an int. Only exactly 1 gives true; 0 or any other value reads as
        // false.
        user.verified = parcel.readInt() == 1;
        user.last_name = parcel.readString();
        user.profile_picture_medium_url = parcel.readString();
        user.profile_picture = parcel.readString();
        user.facebook_id = parcel.readString();
        user.cashback = parcel.readInt();
        // Each non-null follower is a complete User, including its own posts and follow lists,
        // read recursively.
        int followerCount = parcel.readInt();
        ArrayList<User> followers;
        if (followerCount < 0)
        {
            followers = null;
        } else
        {
            followers = new ArrayList<>();
            for (int index = 0; index < followerCount; index++)
            {
                User follower = null;
                if (parcel.readInt() != -1)
                {
                    follower = readUser(parcel);
                }
                followers.add(follower);
            }

        }
        user.followers = followers;
        user.user_given_email = parcel.readString();
        user.is_new_user = parcel.readInt();
        // following uses the same layout as followers and sits between is_new_user and
        // user_given_name.
        int followingCount = parcel.readInt();
        ArrayList<User> following;
        if (followingCount < 0)
        {
            following = null;
        } else
        {
            following = new ArrayList<>();
            for (int index = 0; index < followingCount; index++)
            {
                User followed = null;
                if (parcel.readInt() != -1)
                {
                    followed = readUser(parcel);
                }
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
     * Writes the six AvailabilityOption fields; any field added here must be added at the same
     * position in readAvailabilityOption.
     */
    private void writeAvailabilityOption(AvailabilityOption availabilityoption, Parcel parcel, int i)
    {
        parcel.writeInt(availabilityoption.retail_store_availability_id);
        parcel.writeString(availabilityoption.updated_at);
        parcel.writeString(availabilityoption.created_at);
        parcel.writeInt(availabilityoption.id);
        parcel.writeInt(availabilityoption.is_available);
        parcel.writeString(availabilityoption.option);
    }

    /**
     * Writes a Claim in the order readClaim expects; each nested object goes as -1 when null, or
     * as 1 followed by that object's own fields.
     */
    private void writeClaim(Claim claim, Parcel parcel, int i)
    {
        parcel.writeString(claim.reason);
        parcel.writeInt(claim.amount);
        parcel.writeString(claim.image_updated_at);
        if (claim.online_store == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeOnlineStore(claim.online_store, parcel, i);
        }
        parcel.writeInt(claim.days_to_compelete);
        parcel.writeString(claim.image_url);
        if (claim.product_variant == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeProductVariant(claim.product_variant, parcel, i);
        }
        parcel.writeString(claim.created_at);
        parcel.writeString(claim.claim_type);
        parcel.writeInt(claim.is_user_claim);
        parcel.writeString(claim.uuid);
        parcel.writeString(claim.image_content_type);
        // Written as a long; the reader uses readLong at the same position.
        parcel.writeLong(claim.image_file_size);
        parcel.writeInt(claim.post_id);
        parcel.writeString(claim.updated_at);
        if (claim.post == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writePost(claim.post, parcel, i);
        }
        parcel.writeString(claim.user_id);
        parcel.writeInt(claim.online_store_id);
        parcel.writeString(claim.image_file_name);
        parcel.writeInt(claim.id);
        parcel.writeInt(claim.product_variant_id);
        if (claim.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(claim.user, parcel, i);
        }
        parcel.writeString(claim.status);
    }

    /**
     * Writes a Comment, with its user behind a marker so a comment without a user costs one int.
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
        if (comment.user == null)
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
     * Writes the fifteen flat OnlineStore fields in the order readOnlineStore reads them.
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

    private void writeOnlineStoreAvailability(OnlineStoreAvailability onlinestoreavailability, Parcel parcel, int i)
    {
        parcel.writeInt(onlinestoreavailability.online_store_id);
        parcel.writeString(onlinestoreavailability.price);
        parcel.writeString(onlinestoreavailability.online_store_name);
        parcel.writeInt(onlinestoreavailability.id);
        parcel.writeString(onlinestoreavailability.online_store_logo);
        parcel.writeString(onlinestoreavailability.url);
    }

    /**
     * Writes a Post and its four lists. Each list goes as -1 when null, or as its size followed by
     * the elements, so an empty list (size 0) stays distinct from null.
     */
    private void writePost(Post post, Parcel parcel, int i)
    {
        parcel.writeInt(post.wishlist_count);
        if (post.activity_user == null)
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
        if (post.tag_list == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // String elements are written without markers, so the reader takes exactly this many
            // readString calls.
            parcel.writeInt(post.tag_list.size());
            for (String tag : post.tag_list)
            {
                parcel.writeString(tag);
            }

        }
        parcel.writeString(post.activity_type);
        parcel.writeInt(post.enable_buy);
        if (post.wishlist_users == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.wishlist_users.size());
            for (User wishlistUser : post.wishlist_users)
            {
                // A null element still takes one int (-1) and the loop moves on, so the size
                // written above matches the number of entries the reader loops over.
                if (wishlistUser == null)
                {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                writeUser(wishlistUser, parcel, i);
            }

        }
        parcel.writeInt(post.is_rejected);
        parcel.writeInt(post.id);
        parcel.writeInt(post.height);
        if (post.comments == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.comments.size());
            for (Comment comment : post.comments)
            {
                if (comment == null)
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
        if (post.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(post.user, parcel, i);
        }
        if (post.likes_users == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.likes_users.size());
            for (User likedUser : post.likes_users)
            {
                if (likedUser == null)
                {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                writeUser(likedUser, parcel, i);
            }

        }
    }

    /**
     * Writes a ProductVariant: retail list, online list, six scalars, variant types list, then
     * image_thumb_url, mirroring readProductVariant.
     */
    private void writeProductVariant(ProductVariant productvariant, Parcel parcel, int i)
    {
        if (productvariant.retail_store_availability == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // The size is taken before looping, so the list must not change while it is being
            // written or the count and the entries would disagree.
            parcel.writeInt(productvariant.retail_store_availability.size());
            for (RetailStoreAvailability retailstoreavailability : productvariant.retail_store_availability)
            {
                if (retailstoreavailability == null)
                {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                writeRetailStoreAvailability(retailstoreavailability, parcel, i);
            }

        }
        if (productvariant.online_store_availability == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(productvariant.online_store_availability.size());
            for (OnlineStoreAvailability onlinestoreavailability : productvariant.online_store_availability)
            {
                if (onlinestoreavailability == null)
                {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                writeOnlineStoreAvailability(onlinestoreavailability, parcel, i);
            }

        }
        parcel.writeString(productvariant.price);
        parcel.writeString(productvariant.image_url);
        parcel.writeString(productvariant.name);
        parcel.writeString(productvariant.description);
        parcel.writeInt(productvariant.id);
        parcel.writeString(productvariant.image_medium_url);
        if (productvariant.product_variant_types == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(productvariant.product_variant_types.size());
            for (ProductVariantType productvarianttype : productvariant.product_variant_types)
            {
                if (productvarianttype == null)
                {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                writeProductVariantType(productvarianttype, parcel, i);
            }

        }
        parcel.writeString(productvariant.image_thumb_url);
    }

    /**
     * Three strings, matching readProductVariantType's three readString calls.
     */
    private void writeProductVariantType(ProductVariantType productvarianttype, Parcel parcel, int i)
    {
        parcel.writeString(productvarianttype.variation_type);
        parcel.writeString(productvarianttype.id);
        parcel.writeString(productvarianttype.variation_value);
    }

    /**
     * Writes eleven scalars, then the availability options list with per-element markers.
     */
    private void writeRetailStoreAvailability(RetailStoreAvailability retailstoreavailability, Parcel parcel, int i)
    {
        parcel.writeString(retailstoreavailability.retail_store_name);
        parcel.writeString(retailstoreavailability.retail_store_logo);
        parcel.writeString(retailstoreavailability.updated_at);
        parcel.writeString(retailstoreavailability.price);
        parcel.writeInt(retailstoreavailability.product_id);
        parcel.writeString(retailstoreavailability.created_at);
        parcel.writeInt(retailstoreavailability.retail_store_id);
        parcel.writeString(retailstoreavailability.option_name);
        parcel.writeInt(retailstoreavailability.id);
        parcel.writeInt(retailstoreavailability.product_variant_id);
        parcel.writeInt(retailstoreavailability.store_branch_id);
        if (retailstoreavailability.availability_options == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(retailstoreavailability.availability_options.size());
            for (AvailabilityOption availabilityoption : retailstoreavailability.availability_options)
            {
                if (availabilityoption == null)
                {
                    parcel.writeInt(-1);
                    continue;
                }
                parcel.writeInt(1);
                writeAvailabilityOption(availabilityoption, parcel, i);
            }

        }
    }

    /**
     * Writes a User, recursing into posts, followers and following. Objects already written are
     * not tracked, so a user reached twice is written twice and read back as two separate objects,
     * and a graph that loops back on itself would recurse without end.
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
        if (user.posts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // Posts are written through writePost, which can call writeUser again for the post's
            // users.
            parcel.writeInt(user.posts.size());
            for (Post post : user.posts)
            {
                if (post == null)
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
        if (user.categoryList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // Strings go in order without markers, matching the reader's plain readString loop.
            parcel.writeInt(user.categoryList.size());
            for (String category : user.categoryList)
            {
                parcel.writeString(category);
            }

        }
        parcel.writeString(user.id);
        parcel.writeString(user.first_name);
        parcel.writeString(user.email);
        if (user.interestList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.interestList.size());
            for (String interest : user.interestList)
            {
                parcel.writeString(interest);
            }

        }
        parcel.writeString(user.coupon_code);
        // The boolean is written as 1 or 0, the values readUser maps back to true and false.
        parcel.writeInt(user.verified ? 1 : 0);
        parcel.writeString(user.last_name);
        parcel.writeString(user.profile_picture_medium_url);
        parcel.writeString(user.profile_picture);
        parcel.writeString(user.facebook_id);
        parcel.writeInt(user.cashback);
        if (user.followers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // Each follower is written as a full User with its own nested lists.
            parcel.writeInt(user.followers.size());
            for (User follower : user.followers)
            {
                if (follower == null)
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
        if (user.following == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.following.size());
            for (User followed : user.following)
            {
                if (followed == null)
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
     * 0 means the content holds no file descriptors needing special handling.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the wrapped claim, which is null when null was wrapped or a -1 marker was read.
     */
    @Override
    public Claim getParcel()
    {
        return claim$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // With no claim only the -1 marker is written; otherwise 1 and the whole claim tree
        // follow. This must stay in step with the Parcel constructor.
        if (claim$$0 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeClaim(claim$$0, parcel, i);
        }
    }

    /**
     * Implements the raw Creator interface, so createFromParcel and newArray return Object and
     * Object[]; they delegate to the typed create and createArray.
     */
    public static final class ClaimParcelableCreator
        implements android.os.Parcelable.Creator
    {

        public Claim$$Parcelable create(Parcel parcel)
        {
            return new Claim$$Parcelable(parcel);
        }

        public Claim$$Parcelable[] createArray(int i)
        {
            // Returns an array of i null slots, as the Creator contract for newArray requires.
            return new Claim$$Parcelable[i];
        }

        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return create(parcel);
        }

        @Override
        public Object[] newArray(int i)
        {
            return createArray(i);
        }
    }

}
