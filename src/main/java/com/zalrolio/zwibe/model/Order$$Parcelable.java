/*
 * Converts an Order to and from an Android Parcel, together with the Post, Product,
 * ProductVariant, User, Comment and store-availability objects nested in it, and hands the wrapped
 * Order back through Parceler's ParcelWrapper. writeToParcel calls writeOrder, which descends
 * through one write helper per type; the Parcel constructor calls readOrder, which descends
 * through the matching read helpers. The parcel carries no field names, so each read helper must
 * take fields in exactly the order and with exactly the types its write helper produced; one
 * mismatch shifts every later read. A presence int comes before each nested object and a length
 * int before each list.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

// In the parcel, -1 marks a null object or a null list
public class Order$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<Order>
{

    /**
     * The wrapped order; it may be null, and a null order travels as a lone -1 in the parcel.
     */
    private Order order$$0;

    /**
     * Rebuilds the wrapper from a parcel written by writeToParcel. The leading int is the presence
     * flag, and only -1 gives a null order.
     */
    public Order$$Parcelable(android.os.Parcel parcel)
    {
        // Any flag value other than -1, not just 1, makes this read a full Order from the current
        // parcel position.
        order$$0 = parcel.readInt() == -1 ? null : readOrder(parcel);
    }

    /**
     * Keeps a reference to the given order rather than a copy, so changes made to that object
     * afterwards appear when it is written.
     */
    public Order$$Parcelable(Order order)
    {
        // A null order is accepted here and is written later as -1.
        order$$0 = order;
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable objects; this one builds
     * new wrappers through the Parcel constructor.
     */
    public static final ParcelableCreator CREATOR = new ParcelableCreator();

    /**
     * Reads the six scalar fields in the order writeAvailabilityOption wrote them; there are no
     * nested objects, so no presence flags appear.
     */
    private AvailabilityOption readAvailabilityOption(android.os.Parcel parcel)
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
     * Mirrors writeComment. The int before the user is a presence flag: a comment with no user
     * takes one int (-1) there, and one with a user takes 1 followed by all of readUser's fields.
     */
    private Comment readComment(android.os.Parcel parcel)
    {
        Comment comment = new Comment();
        comment.post_id = parcel.readInt();
        comment.updated_at = parcel.readString();
        comment.user_id = parcel.readInt();
        comment.image_url = parcel.readString();
        comment.description = parcel.readString();
        comment.created_at = parcel.readString();
        comment.id = parcel.readInt();
        if(parcel.readInt() == -1)
            comment.user = null;
        else
            comment.user = readUser(parcel);
        // image_thumb_url comes after the whole user body, so it is read only once readUser has
        // consumed every user field.
        comment.image_thumb_url = parcel.readString();
        return comment;
    }

    private OnlineStoreAvailability readOnlineStoreAvailability(android.os.Parcel parcel)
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
     * Restores every Order field in writeOrder's sequence. Each of the four nested objects (post,
     * product, product_variant, user) sits behind a presence flag, and its whole body follows
     * inline at that point.
     */
    private Order readOrder(android.os.Parcel parcel)
    {
        Order order = new Order();
        order.reason = parcel.readString();
        order.country = parcel.readString();
        order.payment_url = parcel.readString();
        order.city = parcel.readString();
        order.pin_code = parcel.readString();
        order.created_at = parcel.readString();
        order.payment_request_id = parcel.readString();
        order.address_line2 = parcel.readString();
        order.updated_at = parcel.readString();
        // The post's full body, including its users and comments, sits in the parcel before
        // address_line1, so readPost must consume all of it first.
        if(parcel.readInt() == -1)
            order.post = null;
        else
            order.post = readPost(parcel);
        order.address_line1 = parcel.readString();
        order.price = parcel.readString();
        order.payment_id = parcel.readString();
        order.product_id = parcel.readInt();
        order.retail_store_id = parcel.readInt();
        order.id = parcel.readInt();
        order.state = parcel.readString();
        // Same flag layout for product; its variant list is read inside readProduct.
        if(parcel.readInt() == -1)
            order.product = null;
        else
            order.product = readProduct(parcel);
        // quantity follows the product body, so readProduct must leave the parcel exactly at its
        // end.
        order.quantity = parcel.readInt();
        order.total_price = parcel.readString();
        order.payment_status = parcel.readString();
        // product_variant is read on its own here, apart from any variants inside order.product.
        if(parcel.readInt() == -1)
            order.product_variant = null;
        else
            order.product_variant = readProductVariant(parcel);
        order.delivery_date = parcel.readString();
        order.payment_type = parcel.readString();
        order.post_id = parcel.readInt();
        order.user_id = parcel.readInt();
        order.name = parcel.readString();
        order.phone_number = parcel.readString();
        order.product_variant_id = parcel.readInt();
        // The order's user comes last among the nested objects; only store_branch_id, option and
        // status follow it.
        if(parcel.readInt() == -1)
            order.user = null;
        else
            order.user = readUser(parcel);
        order.store_branch_id = parcel.readInt();
        order.option = parcel.readString();
        order.status = parcel.readString();
        return order;
    }

    /**
     * Reads a Post in writePost's order. Each of its four lists starts with a length int, where a
     * negative value means a null list, followed by that many entries. Tag strings are read
     * directly, while user and comment entries each carry their own presence flag. For example, a
     * likes_users list holding a null and then a user arrives as 2, -1, 1, and then that user's
     * fields.
     */
    private Post readPost(android.os.Parcel parcel)
    {
        Post post = new Post();
        post.wishlist_count = parcel.readInt();
        if(parcel.readInt() == -1)
            post.activity_user = null;
        else
            post.activity_user = readUser(parcel);
        post.thumb_width = parcel.readInt();
        post.thumb_height = parcel.readInt();
        post.description = parcel.readString();
        post.shares_count = parcel.readInt();
        post.medium_height = parcel.readInt();
        post.starting_price = parcel.readString();
        post.medium_width = parcel.readInt();
        // A length of 0 gives an empty list, not null; only a negative length restores null.
        int size = parcel.readInt();
        if(size < 0)
        {
            post.tag_list = null;
        } else
        {
            ArrayList<String> tags = new ArrayList<>();
            for(int i = 0; i < size; i++)
                tags.add(parcel.readString());

            post.tag_list = tags;
        }
        // activity_type and enable_buy sit between the tag list and the wishlist list, so both
        // lists must be read out fully in turn.
        post.activity_type = parcel.readString();
        post.enable_buy = parcel.readInt();
        size = parcel.readInt();
        if(size < 0)
        {
            post.wishlist_users = null;
        } else
        {
            ArrayList<User> wishlistUsers = new ArrayList<>();
            for(int i = 0; i < size; i++)
                wishlistUsers.add(parcel.readInt() == -1 ? null : readUser(parcel));

            post.wishlist_users = wishlistUsers;
        }
        post.is_rejected = parcel.readInt();
        post.id = parcel.readInt();
        post.height = parcel.readInt();
        size = parcel.readInt();
        if(size < 0)
        {
            post.comments = null;
        } else
        {
            ArrayList<Comment> comments = new ArrayList<>();
            for(int i = 0; i < size; i++)
                comments.add(parcel.readInt() == -1 ? null : readComment(parcel));

            post.comments = comments;
        }
        post.image_url = parcel.readString();
        post.image_thumb_url = parcel.readString();
        post.is_available = parcel.readInt();
        post.likes_count = parcel.readInt();
        post.check_it_out_count = parcel.readInt();
        post.comments_count = parcel.readInt();
        post.width = parcel.readInt();
        post.is_approved = parcel.readInt();
        post.image_medium_url = parcel.readString();
        if(parcel.readInt() == -1)
            post.user = null;
        else
            post.user = readUser(parcel);
        // likes_users is the last field of a Post; readOrder continues with address_line1 right
        // after it.
        size = parcel.readInt();
        if(size < 0)
        {
            post.likes_users = null;
        } else
        {
            ArrayList<User> likesUsers = new ArrayList<>();
            for(int i = 0; i < size; i++)
                likesUsers.add(parcel.readInt() == -1 ? null : readUser(parcel));

            post.likes_users = likesUsers;
        }
        return post;
    }

    /**
     * Reads a Product. Its variant list uses the length-then-flagged-entries layout, and each
     * variant goes through readProductVariant, which reads two availability lists and a type list
     * of its own.
     */
    private Product readProduct(android.os.Parcel parcel)
    {
        Product product = new Product();
        product.name = parcel.readString();
        product.description = parcel.readString();
        product.id = parcel.readInt();
        // A negative length restores a null variant list; 0 gives an empty one.
        int size = parcel.readInt();
        if(size < 0)
        {
            product.product_variants = null;
        } else
        {
            ArrayList<ProductVariant> variants = new ArrayList<>();
            for(int i = 0; i < size; i++)
                variants.add(parcel.readInt() == -1 ? null : readProductVariant(parcel));

            product.product_variants = variants;
        }
        product.image_thumb_url = parcel.readString();
        return product;
    }

    /**
     * Starts with the retail and online availability lists before any scalar field; this order
     * must match writeProductVariant exactly.
     */
    private ProductVariant readProductVariant(android.os.Parcel parcel)
    {
        ProductVariant productvariant = new ProductVariant();
        int size = parcel.readInt();
        if(size < 0)
        {
            productvariant.retail_store_availability = null;
        } else
        {
            ArrayList<RetailStoreAvailability> retailAvailability = new ArrayList<>();
            for(int i = 0; i < size; i++)
                retailAvailability.add(parcel.readInt() == -1 ? null : readRetailStoreAvailability(parcel));

            productvariant.retail_store_availability = retailAvailability;
        }
        // The same size variable is reused for each list; each read takes the next length int from
        // the parcel.
        size = parcel.readInt();
        if(size < 0)
        {
            productvariant.online_store_availability = null;
        } else
        {
            ArrayList<OnlineStoreAvailability> onlineAvailability = new ArrayList<>();
            for(int i = 0; i < size; i++)
                onlineAvailability.add(parcel.readInt() == -1 ? null : readOnlineStoreAvailability(parcel));

            productvariant.online_store_availability = onlineAvailability;
        }
        productvariant.price = parcel.readString();
        productvariant.image_url = parcel.readString();
        productvariant.name = parcel.readString();
        productvariant.description = parcel.readString();
        productvariant.id = parcel.readInt();
        productvariant.image_medium_url = parcel.readString();
        // The type list sits between image_medium_url and image_thumb_url, as writeProductVariant
        // placed it.
        size = parcel.readInt();
        if(size < 0)
        {
            productvariant.product_variant_types = null;
        } else
        {
            ArrayList<ProductVariantType> types = new ArrayList<>();
            for(int i = 0; i < size; i++)
                types.add(parcel.readInt() == -1 ? null : readProductVariantType(parcel));

            productvariant.product_variant_types = types;
        }
        productvariant.image_thumb_url = parcel.readString();
        return productvariant;
    }

    /**
     * id is a String on this type, so it is read with readString rather than readInt, matching
     * writeProductVariantType.
     */
    private ProductVariantType readProductVariantType(android.os.Parcel parcel)
    {
        ProductVariantType productvarianttype = new ProductVariantType();
        productvarianttype.variation_type = parcel.readString();
        productvarianttype.id = parcel.readString();
        productvarianttype.variation_value = parcel.readString();
        return productvarianttype;
    }

    /**
     * Reads eleven scalars in writeRetailStoreAvailability's order, then the option list, whose
     * entries are flagged like every other object list.
     */
    private RetailStoreAvailability readRetailStoreAvailability(android.os.Parcel parcel)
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
        // The option list is the last field, so the parcel position after it is where the next
        // availability entry begins.
        int size = parcel.readInt();
        if(size < 0)
        {
            retailstoreavailability.availability_options = null;
        } else
        {
            ArrayList<AvailabilityOption> options = new ArrayList<>();
            for(int i = 0; i < size; i++)
                options.add(parcel.readInt() == -1 ? null : readAvailabilityOption(parcel));

            retailstoreavailability.availability_options = options;
        }
        return retailstoreavailability;
    }

    /**
     * Reads a User in writeUser's order. It recurses: posts go back through readPost, which can
     * read further users, and followers and following call readUser itself, so the nesting depth
     * matches the depth of the object graph that was written.
     */
    private User readUser(android.os.Parcel parcel)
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
        // Each post entry is flagged and read in full, including that post's own users and
        // comments.
        int size = parcel.readInt();
        if(size < 0)
        {
            user.posts = null;
        } else
        {
            ArrayList<Post> posts = new ArrayList<>();
            for(int i = 0; i < size; i++)
                posts.add(parcel.readInt() == -1 ? null : readPost(parcel));

            user.posts = posts;
        }
        user.points = parcel.readInt();
        user.user_given_address_line_one = parcel.readString();
        user.age_range = parcel.readString();
        user.user_given_city = parcel.readString();
        user.user_given_address_line_two = parcel.readString();
        user.user_given_pincode = parcel.readString();
        user.user_type = parcel.readString();
        user.updated_at = parcel.readString();
        user.postsCount = parcel.readInt();
        // categoryList holds plain strings, so entries carry no presence flags; a null string is
        // restored by readString itself.
        size = parcel.readInt();
        if(size < 0)
        {
            user.categoryList = null;
        } else
        {
            ArrayList<String> categories = new ArrayList<>();
            for(int i = 0; i < size; i++)
                categories.add(parcel.readString());

            user.categoryList = categories;
        }
        user.id = parcel.readString();
        user.first_name = parcel.readString();
        user.email = parcel.readString();
        // interestList uses the same length-then-strings layout as categoryList.
        size = parcel.readInt();
        if(size < 0)
        {
            user.interestList = null;
        } else
        {
            ArrayList<String> interests = new ArrayList<>();
            for(int i = 0; i < size; i++)
                interests.add(parcel.readString());

            user.interestList = interests;
        }
        user.coupon_code = parcel.readString();
        // verified was written as 1 or 0; only exactly 1 reads back as true, so any other int
        // gives false.
        user.verified = parcel.readInt() == 1;
        user.last_name = parcel.readString();
        user.profile_picture_medium_url = parcel.readString();
        user.profile_picture = parcel.readString();
        user.facebook_id = parcel.readString();
        user.cashback = parcel.readInt();
        // Each follower is a full User and may have followers of its own, read recursively here.
        size = parcel.readInt();
        if(size < 0)
        {
            user.followers = null;
        } else
        {
            ArrayList<User> followers = new ArrayList<>();
            for(int i = 0; i < size; i++)
                followers.add(parcel.readInt() == -1 ? null : readUser(parcel));

            user.followers = followers;
        }
        user.user_given_email = parcel.readString();
        user.is_new_user = parcel.readInt();
        // following uses the same flagged layout as followers and is read right after is_new_user.
        size = parcel.readInt();
        if(size < 0)
        {
            user.following = null;
        } else
        {
            ArrayList<User> following = new ArrayList<>();
            for(int i = 0; i < size; i++)
                following.add(parcel.readInt() == -1 ? null : readUser(parcel));

            user.following = following;
        }
        user.user_given_name = parcel.readString();
        user.name = parcel.readString();
        user.acckit_phone_number = parcel.readString();
        return user;
    }

    /**
     * Writes scalars only; the field order here sets the layout readAvailabilityOption expects, so
     * the two must change together.
     */
    private void writeAvailabilityOption(AvailabilityOption availabilityoption, android.os.Parcel parcel, int i)
    {
        parcel.writeInt(availabilityoption.retail_store_availability_id);
        parcel.writeString(availabilityoption.updated_at);
        parcel.writeString(availabilityoption.created_at);
        parcel.writeInt(availabilityoption.id);
        parcel.writeInt(availabilityoption.is_available);
        parcel.writeString(availabilityoption.option);
    }

    /**
     * Writes a comment in readComment's order, with the user written inline behind a presence
     * flag.
     */
    private void writeComment(Comment comment, android.os.Parcel parcel, int i)
    {
        parcel.writeInt(comment.post_id);
        parcel.writeString(comment.updated_at);
        parcel.writeInt(comment.user_id);
        parcel.writeString(comment.image_url);
        parcel.writeString(comment.description);
        parcel.writeString(comment.created_at);
        parcel.writeInt(comment.id);
        // A null user is written as the single int -1; otherwise 1 precedes the user's fields, the
        // pair readComment checks.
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

    private void writeOnlineStoreAvailability(OnlineStoreAvailability onlinestoreavailability, android.os.Parcel parcel, int i)
    {
        parcel.writeInt(onlinestoreavailability.online_store_id);
        parcel.writeString(onlinestoreavailability.price);
        parcel.writeString(onlinestoreavailability.online_store_name);
        parcel.writeInt(onlinestoreavailability.id);
        parcel.writeString(onlinestoreavailability.online_store_logo);
        parcel.writeString(onlinestoreavailability.url);
    }

    /**
     * Writes every Order field in a fixed order that readOrder replays. String fields may be null
     * because Parcel.writeString accepts null and readString returns it; int fields are written as
     * they are. Each nested object is written inline right after its flag, so the data for one
     * Order holds its full post, product, variant and user trees.
     */
    private void writeOrder(Order order, android.os.Parcel parcel, int i)
    {
        parcel.writeString(order.reason);
        parcel.writeString(order.country);
        parcel.writeString(order.payment_url);
        parcel.writeString(order.city);
        parcel.writeString(order.pin_code);
        parcel.writeString(order.created_at);
        parcel.writeString(order.payment_request_id);
        parcel.writeString(order.address_line2);
        parcel.writeString(order.updated_at);
        // Flag -1 for a missing post, otherwise 1 and then the post body before address_line1.
        if(order.post == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writePost(order.post, parcel, i);
        }
        parcel.writeString(order.address_line1);
        parcel.writeString(order.price);
        parcel.writeString(order.payment_id);
        parcel.writeInt(order.product_id);
        parcel.writeInt(order.retail_store_id);
        parcel.writeInt(order.id);
        parcel.writeString(order.state);
        // The product body includes all its variants, written here before quantity.
        if(order.product == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeProduct(order.product, parcel, i);
        }
        parcel.writeInt(order.quantity);
        parcel.writeString(order.total_price);
        parcel.writeString(order.payment_status);
        // order.product_variant is written in full even when the same variant also sits in
        // order.product's list, so it is read back as a separate object.
        if(order.product_variant == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeProductVariant(order.product_variant, parcel, i);
        }
        parcel.writeString(order.delivery_date);
        parcel.writeString(order.payment_type);
        parcel.writeInt(order.post_id);
        parcel.writeInt(order.user_id);
        parcel.writeString(order.name);
        parcel.writeString(order.phone_number);
        parcel.writeInt(order.product_variant_id);
        // The user flag and body come before store_branch_id, matching readOrder.
        if(order.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeUser(order.user, parcel, i);
        }
        parcel.writeInt(order.store_branch_id);
        parcel.writeString(order.option);
        parcel.writeString(order.status);
    }

    /**
     * Writes Post fields and its four lists. Each list is written as its size and then each
     * element; string elements go straight in, while object elements get a -1 or 1 flag first. An
     * empty list writes just 0, which readPost turns back into an empty list.
     */
    private void writePost(Post post, android.os.Parcel parcel, int i)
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
        // Size -1 marks a null tag list; readPost treats any negative size as null.
        if(post.tag_list == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.tag_list.size());
            Iterator tagIterator = post.tag_list.iterator();
            while(tagIterator.hasNext()) 
            {
                String tag = (String)tagIterator.next();
                parcel.writeString(tag);
            }
        }
        parcel.writeString(post.activity_type);
        parcel.writeInt(post.enable_buy);
        // The wishlist list sits between enable_buy and is_rejected; each user in it is written in
        // full.
        if(post.wishlist_users == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.wishlist_users.size());
            Iterator wishlistIterator = post.wishlist_users.iterator();
            while(wishlistIterator.hasNext()) 
            {
                User wishlistUser = (User)wishlistIterator.next();
                // A null element is kept as a -1 placeholder, so the list length and element
                // positions survive the read.
                if(wishlistUser == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writeUser(wishlistUser, parcel, i);
                }
            }
        }
        parcel.writeInt(post.is_rejected);
        parcel.writeInt(post.id);
        parcel.writeInt(post.height);
        // Comments are written with their own flags, and each non-null comment may write a full
        // user.
        if(post.comments == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.comments.size());
            Iterator commentIterator = post.comments.iterator();
            while(commentIterator.hasNext()) 
            {
                Comment comment = (Comment)commentIterator.next();
                if(comment == null)
                    parcel.writeInt(-1);
                else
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
        // likes_users is written last, so it must also be read last in readPost.
        if(post.likes_users == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.likes_users.size());
            Iterator likesIterator = post.likes_users.iterator();
            while(likesIterator.hasNext()) 
            {
                User likedUser = (User)likesIterator.next();
                if(likedUser == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writeUser(likedUser, parcel, i);
                }
            }
        }
    }

    /**
     * Writes name, description and id, then the flagged variant list, then image_thumb_url, the
     * order readProduct expects.
     */
    private void writeProduct(Product product, android.os.Parcel parcel, int i)
    {
        parcel.writeString(product.name);
        parcel.writeString(product.description);
        parcel.writeInt(product.id);
        if(product.product_variants == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(product.product_variants.size());
            Iterator variantIterator = product.product_variants.iterator();
            while(variantIterator.hasNext()) 
            {
                ProductVariant productvariant = (ProductVariant)variantIterator.next();
                if(productvariant == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writeProductVariant(productvariant, parcel, i);
                }
            }
        }
        parcel.writeString(product.image_thumb_url);
    }

    /**
     * Writes the two availability lists first and the variant type list near the end;
     * readProductVariant relies on this exact order.
     */
    private void writeProductVariant(ProductVariant productvariant, android.os.Parcel parcel, int i)
    {
        if(productvariant.retail_store_availability == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(productvariant.retail_store_availability.size());
            Iterator retailIterator = productvariant.retail_store_availability.iterator();
            while(retailIterator.hasNext()) 
            {
                RetailStoreAvailability retailstoreavailability = (RetailStoreAvailability)retailIterator.next();
                if(retailstoreavailability == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writeRetailStoreAvailability(retailstoreavailability, parcel, i);
                }
            }
        }
        // Online availability entries are flagged and written after all the retail entries.
        if(productvariant.online_store_availability == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(productvariant.online_store_availability.size());
            Iterator onlineIterator = productvariant.online_store_availability.iterator();
            while(onlineIterator.hasNext()) 
            {
                OnlineStoreAvailability onlinestoreavailability = (OnlineStoreAvailability)onlineIterator.next();
                if(onlinestoreavailability == null)
                    parcel.writeInt(-1);
                else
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
        // Type entries are small, three strings each, and are flagged like the other object lists.
        if(productvariant.product_variant_types == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(productvariant.product_variant_types.size());
            Iterator typeIterator = productvariant.product_variant_types.iterator();
            while(typeIterator.hasNext()) 
            {
                ProductVariantType productvarianttype = (ProductVariantType)typeIterator.next();
                if(productvarianttype == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writeProductVariantType(productvarianttype, parcel, i);
                }
            }
        }
        parcel.writeString(productvariant.image_thumb_url);
    }

    /**
     * All three fields, id included, are strings, so readProductVariantType reads three strings
     * back.
     */
    private void writeProductVariantType(ProductVariantType productvarianttype, android.os.Parcel parcel, int i)
    {
        parcel.writeString(productvarianttype.variation_type);
        parcel.writeString(productvarianttype.id);
        parcel.writeString(productvarianttype.variation_value);
    }

    /**
     * Writes the scalars in readRetailStoreAvailability's order, then the option list last.
     */
    private void writeRetailStoreAvailability(RetailStoreAvailability retailstoreavailability, android.os.Parcel parcel, int i)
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
        // Size -1 marks a null option list; a list of three options writes 3 and then a flag and
        // body for each one.
        if(retailstoreavailability.availability_options == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(retailstoreavailability.availability_options.size());
            Iterator optionIterator = retailstoreavailability.availability_options.iterator();
            while(optionIterator.hasNext()) 
            {
                AvailabilityOption availabilityoption = (AvailabilityOption)optionIterator.next();
                if(availabilityoption == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writeAvailabilityOption(availabilityoption, parcel, i);
                }
            }
        }
    }

    /**
     * Writes User fields including five lists: posts, categoryList, interestList, followers and
     * following. Each post or user is written in full every time it is reached, with no reference
     * sharing, so a user reachable from several places, such as an order's user who also wrote the
     * post, appears once per place and is read back as distinct objects.
     */
    private void writeUser(User user, android.os.Parcel parcel, int i)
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
        // Each post written here may write further users, so the output grows with the depth of
        // the graph.
        if(user.posts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.posts.size());
            Iterator postIterator = user.posts.iterator();
            while(postIterator.hasNext()) 
            {
                Post post = (Post)postIterator.next();
                if(post == null)
                    parcel.writeInt(-1);
                else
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
        // String lists write each element without a flag; writeString itself encodes a null
        // element.
        if(user.categoryList == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.categoryList.size());
            Iterator categoryIterator = user.categoryList.iterator();
            while(categoryIterator.hasNext()) 
            {
                String category = (String)categoryIterator.next();
                parcel.writeString(category);
            }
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
            Iterator interestIterator = user.interestList.iterator();
            while(interestIterator.hasNext()) 
            {
                String interest = (String)interestIterator.next();
                parcel.writeString(interest);
            }
        }
        parcel.writeString(user.coupon_code);
        // true is written as 1 and false as 0, and readUser compares against 1.
        parcel.writeInt(user.verified ? 1 : 0);
        parcel.writeString(user.last_name);
        parcel.writeString(user.profile_picture_medium_url);
        parcel.writeString(user.profile_picture);
        parcel.writeString(user.facebook_id);
        parcel.writeInt(user.cashback);
        // Followers are written through writeUser itself, one level deeper for each follower.
        if(user.followers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.followers.size());
            Iterator followerIterator = user.followers.iterator();
            while(followerIterator.hasNext()) 
            {
                User follower = (User)followerIterator.next();
                if(follower == null)
                    parcel.writeInt(-1);
                else
                {
                    parcel.writeInt(1);
                    writeUser(follower, parcel, i);
                }
            }
        }
        parcel.writeString(user.user_given_email);
        parcel.writeInt(user.is_new_user);
        // following uses the same flagged layout as followers, right after is_new_user.
        if(user.following == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.following.size());
            Iterator followingIterator = user.following.iterator();
            while(followingIterator.hasNext()) 
            {
                User followed = (User)followingIterator.next();
                if(followed == null)
                    parcel.writeInt(-1);
                else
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
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the wrapped order, either as given or as rebuilt from a parcel; it may be null.
     */
    @Override
    public Order getParcel()
    {
        return order$$0;
    }

    /**
     * Writes a presence flag and then the order, the layout the Parcel constructor reads. The
     * flags argument is passed unchanged down through the write helpers.
     */
    @Override
    public void writeToParcel(android.os.Parcel parcel, int i)
    {
        if(order$$0 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeOrder(order$$0, parcel, i);
        }
    }

    /**
     * The Creator held in CREATOR; the raw-typed createFromParcel and newArray forward to the
     * typed create and createArray.
     */
    public static final class ParcelableCreator
        implements android.os.Parcelable.Creator
    {

        public Order$$Parcelable create(android.os.Parcel parcel)
        {
            // Every wrapper rebuilt by Android goes through the Parcel constructor, so it always
            // reads the layout writeToParcel produces.
            return new Order$$Parcelable(parcel);
        }

        public Order$$Parcelable[] createArray(int i)
        {
            // Returns an array of i empty (null) slots, as Parcelable.Creator.newArray requires.
            return new Order$$Parcelable[i];
        }

        @Override
        public Object createFromParcel(android.os.Parcel parcel)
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
