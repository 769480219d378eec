/*
 * Converts a Wallet object graph to and from an Android Parcel so the whole graph can be passed
 * wherever the platform accepts a Parcelable. writeToParcel walks the graph depth-first through
 * the write helpers. The Parcel constructor, reached through CREATOR, rebuilds it through the
 * matching read helpers. Each read helper must consume values in exactly the order and with
 * exactly the types its write helper produced, because a Parcel is a flat stream with no field
 * names. Every object reference is preceded by an int marker (-1 for null, 1 for present), and
 * every list by its size or -1 for null. The only state is the wrapped Wallet in wallet$$0.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements Android's Parcelable so the platform can marshal it, and Parceler's ParcelWrapper so
 * callers can get the plain Wallet back through getParcel after it has crossed a Parcel.
 */
public class Wallet$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<Wallet>
{

    /**
     * Android finds this through a public static field that must be named CREATOR. If it is
     * renamed or made non-static, the platform cannot rebuild the wrapper when it unmarshals it.
     */
    public static final WalletParcelCreator CREATOR = new WalletParcelCreator();

    /**
     * The wrapped wallet. It may be null, in which case writeToParcel emits only the -1 marker and
     * the Parcel constructor restores null.
     */
    private Wallet wallet$$0;

    /**
     * Reads the top-level presence marker written by writeToParcel, then the wallet body. The
     * Parcel must be positioned at the first int this object wrote, or every later read is
     * misaligned.
     */
    public Wallet$$Parcelable(Parcel parcel)
    {
        // Only exactly -1 means null. Any other marker value, normally 1, is taken as "a wallet
        // follows".
        if (parcel.readInt() == -1)
        {
            this.wallet$$0 = null;
        } else
        {
            this.wallet$$0 = readWallet(parcel);
        }
    }

    /**
     * Keeps the caller's reference rather than a snapshot. Changes made to the wallet before
     * writeToParcel runs are therefore what gets written.
     */
    public Wallet$$Parcelable(Wallet wallet)
    {
        wallet$$0 = wallet;
    }

    /**
     * Mirrors writeAvailabilityOption field for field: int, string, string, int, int, string.
     * Swapping any two reads of different types would make later fields take the wrong bytes.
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
     * Rebuilds a Claim whose nested OnlineStore, ProductVariant, Post and User are each optional.
     * Every nested read is gated by the marker writeClaim placed before it. Scalar fields sit
     * between these blocks in the same sequence writeClaim uses.
     */
    private Claim readClaim(Parcel parcel)
    {
        Claim claim = new Claim();
        claim.reason = parcel.readString();
        claim.amount = parcel.readInt();
        claim.image_updated_at = parcel.readString();
        // Set to null first so that, when the marker is -1, the field is explicitly empty and
        // nothing more is consumed for it. The next read then starts at days_to_compelete.
        claim.online_store = null;
        if (parcel.readInt() != -1)
        {
            claim.online_store = readOnlineStore(parcel);
        }
        claim.days_to_compelete = parcel.readInt();
        claim.image_url = parcel.readString();
        claim.product_variant = null;
        if (parcel.readInt() != -1)
        {
            claim.product_variant = readProductVariant(parcel);
        }
        claim.created_at = parcel.readString();
        claim.claim_type = parcel.readString();
        claim.is_user_claim = parcel.readInt();
        claim.uuid = parcel.readString();
        claim.image_content_type = parcel.readString();
        // Read as a long to match writeLong in writeClaim. A Parcel long takes more space than an
        // int, so reading it with readInt would leave the stream off by the difference.
        claim.image_file_size = parcel.readLong();
        claim.post_id = parcel.readInt();
        claim.updated_at = parcel.readString();
        claim.post = null;
        if (parcel.readInt() != -1)
        {
            claim.post = readPost(parcel);
        }
        // Here user_id is carried as a string, while Comment and Redeem carry their user_id as an
        // int. Each reader must use the type its own writer used.
        claim.user_id = parcel.readString();
        claim.online_store_id = parcel.readInt();
        claim.image_file_name = parcel.readString();
        claim.id = parcel.readInt();
        claim.product_variant_id = parcel.readInt();
        claim.user = null;
        if (parcel.readInt() != -1)
        {
            claim.user = readUser(parcel);
        }
        claim.status = parcel.readString();
        return claim;
    }

    /**
     * Mirrors writeComment. The optional User can itself contain posts, followers and following,
     * so one comment may pull in a deep subtree through readUser.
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
        if (parcel.readInt() != -1)
        {
            comment.user = readUser(parcel);
        }
        comment.image_thumb_url = parcel.readString();
        return comment;
    }

    /**
     * A flat record of ints and strings with no markers. Strings need none because readString
     * returns null for a string written as null.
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
     * Flat record mirrored from writeOnlineStoreAvailability, with no nested objects or markers.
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
     * Rebuilds a Post, including four optional lists and two optional Users, strictly in
     * writePost's order. Because readUser can call back into readPost for a user's posts, the two
     * methods recurse into each other as deep as the data nests.
     */
    private Post readPost(Parcel parcel)
    {
        Post post = new Post();
        post.wishlist_count = parcel.readInt();
        post.activity_user = null;
        if (parcel.readInt() != -1)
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
        // For tags, the count is followed by bare strings with no per-element marker, since
        // writeString and readString already carry null strings themselves.
        int tagCount = parcel.readInt();
        ArrayList tagList;
        ArrayList wishlistUsers;
        ArrayList comments;
        // A negative count restores a null list. A count of zero gives an empty ArrayList, so the
        // reader keeps the difference between "no list" and "empty list". Any negative value means
        // null, although writePost only ever writes -1.
        if (tagCount < 0)
        {
            tagList = null;
        } else
        {
            tagList = new ArrayList();
            int index = 0;
            while (index < tagCount) 
            {
                tagList.add(parcel.readString());
                index++;
            }
        }
        post.tag_list = tagList;
        post.activity_type = parcel.readString();
        post.enable_buy = parcel.readInt();
        int wishlistUserCount = parcel.readInt();
        if (wishlistUserCount < 0)
        {
            wishlistUsers = null;
        } else
        {
            wishlistUsers = new ArrayList();
            int index = 0;
            while (index < wishlistUserCount) 
            {
                // Each list element has its own presence marker. Null entries are added as null,
                // so the rebuilt list keeps its original size and positions; for example, [userA,
                // null] comes back as two entries, the second null.
                User wishlistUser = null;
                if (parcel.readInt() != -1)
                {
                    wishlistUser = readUser(parcel);
                }
                wishlistUsers.add(wishlistUser);
                index++;
            }
        }
        post.wishlist_users = wishlistUsers;
        post.is_rejected = parcel.readInt();
        post.id = parcel.readInt();
        post.height = parcel.readInt();
        int commentCount = parcel.readInt();
        if (commentCount < 0)
        {
            comments = null;
        } else
        {
            comments = new ArrayList();
            int index = 0;
            while (index < commentCount) 
            {
                Comment comment = null;
                if (parcel.readInt() != -1)
                {
                    comment = readComment(parcel);
                }
                comments.add(comment);
                index++;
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
        // The post's user comes after the image fields and before likes_users, matching writePost,
        // which writes this marker just before the likes list.
        post.user = null;
        if (parcel.readInt() != -1)
        {
            post.user = readUser(parcel);
        }
        // The liked-users list is the last thing writePost emits for a post. Once it is read, the
        // parcel is positioned at whatever the caller writes next.
        int likesUserCount = parcel.readInt();
        ArrayList likesUsers;
        if (likesUserCount < 0)
        {
            likesUsers = null;
        } else
        {
            likesUsers = new ArrayList();
            int index = 0;
            while (index < likesUserCount) 
            {
                User likedUser = null;
                if (parcel.readInt() != -1)
                {
                    likedUser = readUser(parcel);
                }
                likesUsers.add(likedUser);
                index++;
            }
        }
        post.likes_users = likesUsers;
        return post;
    }

    /**
     * Reads three optional lists: retail availabilities, then online availabilities, then variant
     * types. Six scalar fields sit between the second and third lists, and image_thumb_url comes
     * last, exactly as writeProductVariant lays them out.
     */
    private ProductVariant readProductVariant(Parcel parcel)
    {
        ProductVariant productvariant = new ProductVariant();
        // Same count convention as elsewhere: a negative count means null, zero means an empty
        // list, and n means n marker-prefixed elements follow.
        int retailCount = parcel.readInt();
        ArrayList retailStoreAvailabilityList;
        ArrayList onlineStoreAvailabilityList;
        ArrayList productVariantTypeList;
        if (retailCount < 0)
        {
            retailStoreAvailabilityList = null;
        } else
        {
            retailStoreAvailabilityList = new ArrayList();
            int index = 0;
            while (index < retailCount) 
            {
                RetailStoreAvailability retailstoreavailability = null;
                if (parcel.readInt() != -1)
                {
                    retailstoreavailability = readRetailStoreAvailability(parcel);
                }
                retailStoreAvailabilityList.add(retailstoreavailability);
                index++;
            }
        }
        productvariant.retail_store_availability = retailStoreAvailabilityList;
        int onlineCount = parcel.readInt();
        if (onlineCount < 0)
        {
            onlineStoreAvailabilityList = null;
        } else
        {
            onlineStoreAvailabilityList = new ArrayList();
            int index = 0;
            while (index < onlineCount) 
            {
                OnlineStoreAvailability onlinestoreavailability = null;
                if (parcel.readInt() != -1)
                {
                    onlinestoreavailability = readOnlineStoreAvailability(parcel);
                }
                onlineStoreAvailabilityList.add(onlinestoreavailability);
                index++;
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
        if (typeCount < 0)
        {
            productVariantTypeList = null;
        } else
        {
            productVariantTypeList = new ArrayList();
            int index = 0;
            while (index < typeCount) 
            {
                ProductVariantType productvarianttype = null;
                if (parcel.readInt() != -1)
                {
                    productvarianttype = readProductVariantType(parcel);
                }
                productVariantTypeList.add(productvarianttype);
                index++;
            }
        }
        productvariant.product_variant_types = productVariantTypeList;
        productvariant.image_thumb_url = parcel.readString();
        return productvariant;
    }

    /**
     * Three strings with no markers. id is a string in this type, so the read must stay readString
     * to match writeProductVariantType.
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
     * Mirrors writeRedeem: the optional voucher block comes right after amount, and the optional
     * user block comes just before status.
     */
    private Redeem readRedeem(Parcel parcel)
    {
        Redeem redeem = new Redeem();
        redeem.reason = parcel.readString();
        redeem.amount = parcel.readInt();
        redeem.voucher = null;
        if (parcel.readInt() != -1)
        {
            redeem.voucher = readVoucher(parcel);
        }
        redeem.expires_on = parcel.readString();
        redeem.days_to_complete = parcel.readInt();
        redeem.created_at = parcel.readString();
        redeem.voucher_code = parcel.readString();
        redeem.pin = parcel.readString();
        redeem.updated_at = parcel.readString();
        redeem.user_id = parcel.readInt();
        redeem.voucher_id = parcel.readInt();
        redeem.id = parcel.readInt();
        redeem.user = null;
        if (parcel.readInt() != -1)
        {
            redeem.user = readUser(parcel);
        }
        redeem.status = parcel.readString();
        return redeem;
    }

    /**
     * Eleven scalar fields, then the optional list of availability options. The list is last,
     * matching the early return in writeRetailStoreAvailability when the list is null.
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
        int optionCount = parcel.readInt();
        ArrayList availabilityOptionList;
        if (optionCount < 0)
        {
            availabilityOptionList = null;
        } else
        {
            availabilityOptionList = new ArrayList();
            int index = 0;
            while (index < optionCount) 
            {
                AvailabilityOption availabilityoption = null;
                if (parcel.readInt() != -1)
                {
                    availabilityoption = readAvailabilityOption(parcel);
                }
                availabilityOptionList.add(availabilityoption);
                index++;
            }
        }
        retailstoreavailability.availability_options = availabilityOptionList;
        return retailstoreavailability;
    }

    /**
     * Rebuilds a User, the most deeply nested type here. posts recurse through readPost, and
     * followers and following recurse through readUser itself. Every User read this way is a fresh
     * object, so one person who appeared in several places when written becomes several separate
     * but equal-looking objects.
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
        // Each post in the list is marker-prefixed. A post may contain users whose own posts are
        // read here again, so call depth follows the depth of the data.
        int postCount = parcel.readInt();
        ArrayList posts;
        ArrayList categoryList;
        ArrayList interestList;
        ArrayList followers;
        if (postCount < 0)
        {
            posts = null;
        } else
        {
            posts = new ArrayList();
            int index = 0;
            while (index < postCount) 
            {
                Post post = null;
                if (parcel.readInt() != -1)
                {
                    post = readPost(parcel);
                }
                posts.add(post);
                index++;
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
        // postsCount is a separate int from the posts list, and nothing here checks that the two
        // agree.
        user.postsCount = parcel.readInt();
        // Category names are bare strings after the count, with no per-element markers, like
        // tag_list in readPost.
        int categoryCount = parcel.readInt();
        if (categoryCount < 0)
        {
            categoryList = null;
        } else
        {
            categoryList = new ArrayList();
            int index = 0;
            while (index < categoryCount) 
            {
                categoryList.add(parcel.readString());
                index++;
            }
        }
        user.categoryList = categoryList;
        user.id = parcel.readString();
        user.first_name = parcel.readString();
        user.email = parcel.readString();
        int interestCount = parcel.readInt();
        if (interestCount < 0)
        {
            interestList = null;
        } else
        {
            interestList = new ArrayList();
            int index = 0;
            while (index < interestCount) 
            {
                interestList.add(parcel.readString());
                index++;
            }
        }
        user.interestList = interestList;
        user.coupon_code = parcel.readString();
        // The boolean travels as an int. Only 1 reads back as true, and writeUser writes exactly 1
        // for true and 0 for false.
        user.verified = parcel.readInt() == 1;
        user.last_name = parcel.readString();
        user.profile_picture_medium_url = parcel.readString();
        user.profile_picture = parcel.readString();
        user.facebook_id = parcel.readString();
        user.cashback = parcel.readInt();
        // Followers are full Users read recursively, each behind its own marker. An empty follower
        // list (count 0) still costs only one int in the stream.
        int followerCount = parcel.readInt();
        if (followerCount < 0)
        {
            followers = null;
        } else
        {
            followers = new ArrayList();
            int index = 0;
            while (index < followerCount) 
            {
                User follower = null;
                if (parcel.readInt() != -1)
                {
                    follower = readUser(parcel);
                }
                followers.add(follower);
                index++;
            }
        }
        user.followers = followers;
        user.user_given_email = parcel.readString();
        user.is_new_user = parcel.readInt();
        // Following uses the same layout as followers and is read immediately after is_new_user,
        // matching writeUser.
        int followingCount = parcel.readInt();
        ArrayList following;
        if (followingCount < 0)
        {
            following = null;
        } else
        {
            following = new ArrayList();
            int index = 0;
            while (index < followingCount) 
            {
                User followed = null;
                if (parcel.readInt() != -1)
                {
                    followed = readUser(parcel);
                }
                following.add(followed);
                index++;
            }
        }
        user.following = following;
        user.user_given_name = parcel.readString();
        user.name = parcel.readString();
        // The final field of a User. Anything the caller reads after readUser returns starts right
        // after this string.
        user.acckit_phone_number = parcel.readString();
        return user;
    }

    /**
     * Reads the optional store, its id, the optional options list, then id and long_description.
     * This is the same order writeVoucher uses, so a voucher whose store is absent still consumes
     * exactly one int for that slot.
     */
    private Voucher readVoucher(Parcel parcel)
    {
        Voucher voucher = new Voucher();
        voucher.short_description = parcel.readString();
        voucher.online_store = null;
        if (parcel.readInt() != -1)
        {
            voucher.online_store = readOnlineStore(parcel);
        }
        voucher.online_store_id = parcel.readInt();
        int optionCount = parcel.readInt();
        ArrayList voucherOptionsList;
        if (optionCount < 0)
        {
            voucherOptionsList = null;
        } else
        {
            voucherOptionsList = new ArrayList();
            int index = 0;
            while (index < optionCount) 
            {
                VoucherOptions voucheroptions = null;
                if (parcel.readInt() != -1)
                {
                    voucheroptions = readVoucherOptions(parcel);
                }
                voucherOptionsList.add(voucheroptions);
                index++;
            }
        }
        voucher.voucher_options = voucherOptionsList;
        voucher.id = parcel.readInt();
        voucher.long_description = parcel.readString();
        return voucher;
    }

    /**
     * Three ints, read in writeVoucherOptions' order: amount, voucher_id, id.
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
     * Reads the four wallet parts in the fixed order redeem_vouchers, claims, vouchers, user.
     * Example: the stream 2, 1, <redeem>, -1, -1, 0, -1 yields a two-entry redeem list whose
     * second entry is null, null claims, an empty vouchers list and a null user.
     */
    private Wallet readWallet(Parcel parcel)
    {
        Wallet wallet = new Wallet();
        // Lists are rebuilt as ArrayList whatever List implementation the wallet held when it was
        // written.
        int redeemCount = parcel.readInt();
        ArrayList redeemVouchers;
        ArrayList claims;
        ArrayList vouchers;
        if (redeemCount < 0)
        {
            redeemVouchers = null;
        } else
        {
            redeemVouchers = new ArrayList();
            int index = 0;
            while (index < redeemCount) 
            {
                Redeem redeem = null;
                if (parcel.readInt() != -1)
                {
                    redeem = readRedeem(parcel);
                }
                redeemVouchers.add(redeem);
                index++;
            }
        }
        wallet.redeem_vouchers = redeemVouchers;
        int claimCount = parcel.readInt();
        if (claimCount < 0)
        {
            claims = null;
        } else
        {
            claims = new ArrayList();
            int index = 0;
            while (index < claimCount) 
            {
                Claim claim = null;
                if (parcel.readInt() != -1)
                {
                    claim = readClaim(parcel);
                }
                claims.add(claim);
                index++;
            }
        }
        wallet.claims = claims;
        int voucherCount = parcel.readInt();
        if (voucherCount < 0)
        {
            vouchers = null;
        } else
        {
            vouchers = new ArrayList();
            int index = 0;
            while (index < voucherCount) 
            {
                Voucher voucher = null;
                if (parcel.readInt() != -1)
                {
                    voucher = readVoucher(parcel);
                }
                vouchers.add(voucher);
                index++;
            }
        }
        wallet.vouchers = vouchers;
        // The user marker is the last value of a wallet. If the count of any earlier list were
        // off, this read would land on the wrong value.
        wallet.user = null;
        if (parcel.readInt() != -1)
        {
            wallet.user = readUser(parcel);
        }
        return wallet;
    }

    /**
     * The flags argument i is passed down unchanged through every write helper. The field order
     * here defines what readAvailabilityOption must read back.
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
     * Writes a Claim with a presence marker before each of the four object fields, so readClaim
     * can tell whether to descend. Scalar fields are interleaved in the order readClaim expects.
     */
    private void writeClaim(Claim claim, Parcel parcel, int i)
    {
        parcel.writeString(claim.reason);
        parcel.writeInt(claim.amount);
        parcel.writeString(claim.image_updated_at);
        // The marker is written even for null, so the stream always holds one int for this slot.
        // Leaving out the -1 would make readClaim treat the next field, days_to_compelete, as the
        // marker.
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
        // Written as a long, not an int, to match readClaim's readLong.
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
     * Mirror of readComment. The author User is the only nested object and gets the usual -1/1
     * marker.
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
     * A flat record of strings and ints. writeString accepts null and records it so readString can
     * return null, so no markers are needed.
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
     * Writes a Post, descending into its users and comments through writeUser and writeComment. A
     * user's posts call back into writePost, so the two recurse together as deep as the graph
     * goes.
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
        // A null tag list becomes -1. Otherwise the size is written, then each tag as a bare
        // string, as readPost expects.
        if (post.tag_list == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // The count written must equal the number of elements that follow, because readPost
            // loops exactly that many times. For example, size 3 must be followed by three
            // strings.
            parcel.writeInt(post.tag_list.size());
            Iterator tagIterator = post.tag_list.iterator();
            while (tagIterator.hasNext()) 
            {
                parcel.writeString((String)tagIterator.next());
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
            Iterator wishlistIterator = post.wishlist_users.iterator();
            while (wishlistIterator.hasNext()) 
            {
                User wishlistUser = (User)wishlistIterator.next();
                // A null entry still occupies its slot as a -1 marker, so [userA, null, userB]
                // writes 3, 1, <userA>, -1, 1, <userB>.
                if (wishlistUser == null)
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
        if (post.comments == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.comments.size());
            Iterator commentIterator = post.comments.iterator();
            while (commentIterator.hasNext()) 
            {
                Comment comment = (Comment)commentIterator.next();
                if (comment == null)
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
        if (post.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(post.user, parcel, i);
        }
        // likes_users is the last part of a post, so returning early after the -1 skips nothing
        // that readPost expects.
        if (post.likes_users == null)
        {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(post.likes_users.size());
        Iterator likesIterator = post.likes_users.iterator();
        while (likesIterator.hasNext()) 
        {
            User likedUser = (User)likesIterator.next();
            if (likedUser == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                writeUser(likedUser, parcel, i);
            }
        }
    }

    /**
     * Writes the retail list, then the online list, six scalars, the variant-type list, and
     * finally image_thumb_url. Each list element is marker-prefixed and handed to its own write
     * helper.
     */
    private void writeProductVariant(ProductVariant productvariant, Parcel parcel, int i)
    {
        if (productvariant.retail_store_availability == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(productvariant.retail_store_availability.size());
            Iterator retailIterator = productvariant.retail_store_availability.iterator();
            while (retailIterator.hasNext()) 
            {
                RetailStoreAvailability retailstoreavailability = (RetailStoreAvailability)retailIterator.next();
                if (retailstoreavailability == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeRetailStoreAvailability(retailstoreavailability, parcel, i);
                }
            }
        }
        if (productvariant.online_store_availability == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(productvariant.online_store_availability.size());
            Iterator onlineIterator = productvariant.online_store_availability.iterator();
            while (onlineIterator.hasNext()) 
            {
                OnlineStoreAvailability onlinestoreavailability = (OnlineStoreAvailability)onlineIterator.next();
                if (onlinestoreavailability == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeOnlineStoreAvailability(onlinestoreavailability, parcel, i);
                }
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
            Iterator typeIterator = productvariant.product_variant_types.iterator();
            while (typeIterator.hasNext()) 
            {
                ProductVariantType productvarianttype = (ProductVariantType)typeIterator.next();
                if (productvarianttype == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeProductVariantType(productvarianttype, parcel, i);
                }
            }
        }
        parcel.writeString(productvariant.image_thumb_url);
    }

    /**
     * Three strings in the order readProductVariantType reads them. id is written as a string
     * here.
     */
    private void writeProductVariantType(ProductVariantType productvarianttype, Parcel parcel, int i)
    {
        parcel.writeString(productvarianttype.variation_type);
        parcel.writeString(productvarianttype.id);
        parcel.writeString(productvarianttype.variation_value);
    }

    /**
     * Mirror of readRedeem: the optional voucher comes after amount and the optional user before
     * status, each preceded by its marker.
     */
    private void writeRedeem(Redeem redeem, Parcel parcel, int i)
    {
        parcel.writeString(redeem.reason);
        parcel.writeInt(redeem.amount);
        if (redeem.voucher == null)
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
        if (redeem.user == null)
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
     * Writes eleven scalar fields, then the availability-options list. The early return when the
     * list is null is safe because the list is the last thing written for this record.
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
            return;
        }
        parcel.writeInt(retailstoreavailability.availability_options.size());
        Iterator optionIterator = retailstoreavailability.availability_options.iterator();
        while (optionIterator.hasNext()) 
        {
            AvailabilityOption availabilityoption = (AvailabilityOption)optionIterator.next();
            if (availabilityoption == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                writeAvailabilityOption(availabilityoption, parcel, i);
            }
        }
    }

    /**
     * Walks a User depth-first through posts, followers and following. Objects already written are
     * not tracked, so a User reachable by two paths is written twice. The graph handed in must not
     * lead from a User back to itself, because nothing here stops the recursion.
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
        // posts uses the standard list layout, and each non-null post is written in full through
        // writePost.
        if (user.posts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.posts.size());
            Iterator postIterator = user.posts.iterator();
            while (postIterator.hasNext()) 
            {
                Post post = (Post)postIterator.next();
                if (post == null)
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
        // Category and interest lists hold strings only, so their elements go out bare after the
        // size, with no -1/1 markers.
        if (user.categoryList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.categoryList.size());
            Iterator categoryIterator = user.categoryList.iterator();
            while (categoryIterator.hasNext()) 
            {
                parcel.writeString((String)categoryIterator.next());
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
            Iterator interestIterator = user.interestList.iterator();
            while (interestIterator.hasNext()) 
            {
                parcel.writeString((String)interestIterator.next());
            }
        }
        parcel.writeString(user.coupon_code);
        // Encodes the boolean as 1 or 0, which readUser turns back with a comparison to 1.
        parcel.writeInt(user.verified ? 1 : 0);
        parcel.writeString(user.last_name);
        parcel.writeString(user.profile_picture_medium_url);
        parcel.writeString(user.profile_picture);
        parcel.writeString(user.facebook_id);
        parcel.writeInt(user.cashback);
        // Followers are written as complete nested Users, so the size of the output grows with the
        // whole reachable social graph, not just this user's own fields.
        if (user.followers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.followers.size());
            Iterator followerIterator = user.followers.iterator();
            while (followerIterator.hasNext()) 
            {
                User follower = (User)followerIterator.next();
                if (follower == null)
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
        // following is written after is_new_user and before the name fields, matching the position
        // readUser expects.
        if (user.following == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.following.size());
            Iterator followingIterator = user.following.iterator();
            while (followingIterator.hasNext()) 
            {
                User followed = (User)followingIterator.next();
                if (followed == null)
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
     * Writes the voucher's optional store, its store id, the optional options list, then id and
     * long_description, all in readVoucher's order.
     */
    private void writeVoucher(Voucher voucher, Parcel parcel, int i)
    {
        parcel.writeString(voucher.short_description);
        if (voucher.online_store == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeOnlineStore(voucher.online_store, parcel, i);
        }
        parcel.writeInt(voucher.online_store_id);
        // An empty options list writes just 0 and no elements, and readVoucher restores it as an
        // empty list rather than null.
        if (voucher.voucher_options == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(voucher.voucher_options.size());
            Iterator optionIterator = voucher.voucher_options.iterator();
            while (optionIterator.hasNext()) 
            {
                VoucherOptions voucheroptions = (VoucherOptions)optionIterator.next();
                if (voucheroptions == null)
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

    /**
     * Three ints in the order readVoucherOptions reads them.
     */
    private void writeVoucherOptions(VoucherOptions voucheroptions, Parcel parcel, int i)
    {
        parcel.writeInt(voucheroptions.amount);
        parcel.writeInt(voucheroptions.voucher_id);
        parcel.writeInt(voucheroptions.id);
    }

    /**
     * Writes the wallet body in the order readWallet reads it. Example: redeems [r, null], claims
     * null, vouchers [] and user null give 2, 1, <r>, -1, -1, 0, -1.
     */
    private void writeWallet(Wallet wallet, Parcel parcel, int i)
    {
        if (wallet.redeem_vouchers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(wallet.redeem_vouchers.size());
            Iterator redeemIterator = wallet.redeem_vouchers.iterator();
            while (redeemIterator.hasNext()) 
            {
                Redeem redeem = (Redeem)redeemIterator.next();
                if (redeem == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeRedeem(redeem, parcel, i);
                }
            }
        }
        if (wallet.claims == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(wallet.claims.size());
            Iterator claimIterator = wallet.claims.iterator();
            while (claimIterator.hasNext()) 
            {
                Claim claim = (Claim)claimIterator.next();
                if (claim == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeClaim(claim, parcel, i);
                }
            }
        }
        if (wallet.vouchers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(wallet.vouchers.size());
            Iterator voucherIterator = wallet.vouchers.iterator();
            while (voucherIterator.hasNext()) 
            {
                Voucher voucher = (Voucher)voucherIterator.next();
                if (voucher == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeVoucher(voucher, parcel, i);
                }
            }
        }
        // The user goes last. Both branches return, so nothing follows it in the wallet's section
        // of the parcel.
        if (wallet.user == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            writeUser(wallet.user, parcel, i);
            return;
        }
    }

    /**
     * Zero tells the platform that the written contents include no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the wallet exactly as held: the one passed to the wrapping constructor, or the one
     * rebuilt by the Parcel constructor, which may be null.
     */
    @Override
    public Wallet getParcel()
    {
        return wallet$$0;
    }

    /**
     * Adds the top-level marker before the body: -1 alone for a null wallet, or 1 followed by
     * writeWallet's output. The Parcel constructor checks for exactly -1.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        if (wallet$$0 == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            writeWallet(wallet$$0, parcel, i);
            return;
        }
    }

    /**
     * Implements the raw Creator type, so createFromParcel and newArray are declared with Object
     * results. The typed methods above them do the actual work.
     */
    public static final class WalletParcelCreator
        implements android.os.Parcelable.Creator
    {

        /**
         * Rebuilds the wrapper by reading from the parcel's current position through the Parcel
         * constructor.
         */
        public Wallet$$Parcelable createWallet(Parcel parcel)
        {
            return new Wallet$$Parcelable(parcel);
        }

        /**
         * Returns an array of length i whose entries are all null, for when the platform needs
         * typed storage for several wrappers.
         */
        public Wallet$$Parcelable[] newWalletArray(int i)
        {
            return new Wallet$$Parcelable[i];
        }

        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return createWallet(parcel);
        }

        @Override
        public Object[] newArray(int i)
        {
            return newWalletArray(i);
        }
    }

}
