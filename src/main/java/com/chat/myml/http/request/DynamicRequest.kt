/*
 * Models the post ("bbs/") endpoints and a few user profile and media endpoints as nested
 * IRequestApi classes with fixed paths from getApi. A caller creates an instance, chains setters
 * that each assign one private nullable field and return this, then hands the object to the HTTP
 * layer. No class validates or reads its own fields. Paging classes take list_rows and page as
 * strings, so asking for the second page of 20 items means passing "20" and "2". Skipped fields
 * stay null.
 */
package com.chat.myml.http.request

import com.hjq.http.config.IRequestApi

/**
 * @consume httpRequest
 * @description  动态接口值
 *
 */
class DynamicRequest {

    /**
     * type, list_rows and page are independent, and no defaults are applied; an unpaged call
     * leaves list_rows and page null.
     */
    class DynamicListApi : IRequestApi {
        private var type   : String ? = null
        private var list_rows : String ? =  null
        private var page : String ? = null

        fun setListRows(list_rows: String): DynamicListApi {

            this.list_rows=list_rows

            return this
        }

        /**
         * Each setter returns the same instance, so setPage("1").setListRows("20") and the reverse
         * order build identical objects.
         */
        fun setPage(page: String):DynamicListApi {

            this.page=page
            return this
        }
        fun setType(type: String):DynamicListApi {

            this.type=type
            return this
        }

        override fun getApi() =   "bbs/list"

    }

    /**
     * Location arrives as three separate strings, longitude, latitude and address, with no check
     * that they agree or that the coordinates parse as numbers.
     */
    class DynamicAddApi : IRequestApi {
        private var content   : String ? = null
        private var images : String ? =  null
        private var longitude : String ? = null
        private var latitude : String ? = null
        private var address : String ? = null
        /**
         * openswitch is stored exactly as given; this class places no limit on its values.
         */
        private var openswitch : String ? = null

        fun setContent(content: String):DynamicAddApi {

            this.content=content

            return this
        }
        fun setImages(images: String): DynamicAddApi {

            this.images=images

            return this
        }

        fun setLongitude(longitude: String):DynamicAddApi {

            this.longitude=longitude
            return this
        }
        fun setLatitude(latitude: String): DynamicAddApi {

            this.latitude=latitude
            return this
        }

        fun setAddress(address: String):DynamicAddApi {

            this.address=address
            return this
        }
        fun setOpenswitch(openswitch: String): DynamicAddApi {

            this.openswitch=openswitch
            return this
        }

        override fun getApi() =   "bbs/add"

    }
    class DynamicDetailApi : IRequestApi {

        private var id : String ? = null

        fun setId(id: String):DynamicDetailApi {

            this.id=id

            return this
        }

        override fun getApi() =   "bbs/detail"
    }

        /**
         * id, list_rows and page are stored unchanged; for example
         * setId("7").setListRows("10").setPage("3") leaves those three strings in the fields.
         */
        class DynamicLikesApi : IRequestApi {

            private var id : String ? = null
            private var list_rows : String ? = null
            private var page : String ? = null

            fun setListRows(list_rows: String):DynamicLikesApi {

                this.list_rows=list_rows

                return this
            }
            fun setPage(page: String): DynamicLikesApi {

                this.page=page

                return this
            }

            fun setId(id: String):DynamicLikesApi {

                this.id=id
                return this
            }

            override fun getApi() =   "bbs/likes"
        }

    /**
     * Only id is carried, unlike DynamicLikesApi, which adds list_rows and page for paging.
     */
    class DynamicLikeApi : IRequestApi {

        private var id : String ? = null

        fun setId(id: String):DynamicLikeApi {

            this.id=id

            return this
        }

        override fun getApi() =   "bbs/like"
    }
        class DynamicCommentsApi : IRequestApi {

            private var id : String ? = null
            private var list_rows : String ? = null
            private var page : String ? = null

            fun setListRows(list_rows: String):DynamicCommentsApi {

                this.list_rows=list_rows

                return this
            }
            fun setPage(page: String): DynamicCommentsApi {

                this.page=page

                return this
            }

            fun setId(id: String):DynamicCommentsApi {

                this.id=id
                return this
            }

            override fun getApi() =   "bbs/comments"
        }

    /**
     * Shares the longitude, latitude and address trio with DynamicAddApi but pairs it with id and
     * content instead of images and openswitch.
     */
    class DynamicCommentApi : IRequestApi {

        private var id : String ? = null
        private var content : String ? = null
        private var longitude : String ? = null
        private var latitude : String ? = null
        private var address : String ? = null

        fun setId(id: String):DynamicCommentApi {

            this.id=id

            return this
        }
        fun setContent(content: String):DynamicCommentApi {

            this.content=content

            return this
        }

        fun setLongitude(longitude: String):DynamicCommentApi {

            this.longitude=longitude

            return this
        }

        fun setLatitude(latitude: String):DynamicCommentApi {

            this.latitude=latitude

            return this
        }
        fun setAddress(address: String):DynamicCommentApi {

            this.address=address

            return this
        }


        override fun getApi() =   "bbs/comment"
    }

    /**
     * Its path carries a "v1/" prefix, unlike the "bbs/" paths of the other classes here.
     */
    class GetUserInfoApi : IRequestApi {

        private var user_id : String ? = null
        private var other_userid : String ? = null
        private var id : String ? = null


        /**
         * Copies one value into user_id, id and other_userid. Since no other setter touches these
         * fields, all three hold the same string after this call.
         */
        fun setUserId(user_id: String):GetUserInfoApi {

            this.user_id=user_id
            this.id=user_id
            this.other_userid=user_id

            return this
        }

        override fun getApi() =   "v1/user/profile"
    }

    /**
     * type and id come from separate setters, and nothing requires both to be set before the
     * object is used.
     */
    class DelConApi : IRequestApi {

        private var type : String ? = null
        private var id : String ? = null


        fun setType(type: String):DelConApi {

            this.type=type

            return this
        }
        fun setId(id: String):DelConApi {

            this.id=id

            return this
        }
        override fun getApi() =   "bbs/del_con"
    }

    /**
     * Uses the same list_rows and page pair as DynamicListApi, with user_id in place of type.
     */
    class MyDynamicListApi : IRequestApi {

        private var list_rows : String ? = null
        private var page : String ? = null
        private var user_id : String ? = null



        fun setListRows(list_rows: String):MyDynamicListApi {

            this.list_rows=list_rows

            return this
        }

        fun setPage(page: String):MyDynamicListApi {

            this.page=page

            return this
        }

        fun setUserId(user_id: String):MyDynamicListApi {

            this.user_id=user_id

            return this
        }

        override fun getApi() =   "bbs/posts"
    }

    /**
     * file_type, be_user_id and security are filters and list_rows with page choose the slice;
     * setFlieType keeps that spelling and writes file_type.
     */
    class MyVideoImageApi : IRequestApi {

        private var file_type   : String ? = null
        private var be_user_id : String ? =  null
        private var security : String ? =  null
        private var list_rows : String ? = null
        private var page : String ? = null


        fun setBeUserId(be_user_id: String):MyVideoImageApi {

            this.be_user_id=be_user_id

            return this
        }

        fun setFlieType(file_type: String):MyVideoImageApi {

            this.file_type=file_type

            return this
        }

        fun setSecurity(security: String):MyVideoImageApi {

            this.security=security

            return this
        }

        fun setListRows(list_rows: String):MyVideoImageApi {

            this.list_rows=list_rows

            return this
        }

        fun setPage(page: String):MyVideoImageApi {

            this.page=page

            return this
        }


        override fun getApi() =   "user/get_videoimg"
    }

    /**
     * Carries only the id string for the "user/del_videoimg" path.
     */
    class MyVideoImageDelApi : IRequestApi {

        private var id : String ? = null


        fun setId(id: String):MyVideoImageDelApi {

            this.id=id

            return this
        }

        override fun getApi() =   "user/del_videoimg"
    }

    /**
     * Holds the file location as a String in file_path rather than a File object, alongside
     * file_type and security.
     */
    class MyVideoImagePersonApi : IRequestApi {

        private var file_path : String ? = null
        private var file_type   : String ? = null
        private var security : String ? =  null


        fun setFilePath(file_path: String):MyVideoImagePersonApi {

            this.file_path=file_path

            return this
        }

        fun setFlieType(file_type: String):MyVideoImagePersonApi {

            this.file_type=file_type

            return this
        }

        fun setSecurity(security: String):MyVideoImagePersonApi {

            this.security=security

            return this
        }

        override fun getApi() =   "user/person_videoimg"
    }

}
