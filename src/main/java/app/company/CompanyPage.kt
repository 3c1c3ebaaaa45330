/*
 * Maps a company profile JSON into a CompanyPage made of nested holders: introduction, gallery,
 * evaluations, workplace extras and social media links. parse fills these in that fixed order from
 * one JSONObject. It reuses the rating item type from CompanyRatingsPage for categories,
 * advantages and extras. Any exception stops the walk and is logged under COMPABO. The partly
 * filled page is then returned, so sections after the failing one keep their defaults.
 */
package app.company

import app.download.Logger
import org.json.JSONObject
import java.io.Serializable

class CompanyPage {

    val introduction = Introduction()
    class Introduction {
        var title = ""
        var description = ""
    }
    val gallery = Gallery()
    class Gallery {
        class GalleryMedia {
            var type = ""
            var thumb = ""
            var source = ""
            var youtubeUrl = ""
        }
        class GalleryElement : Serializable{
            var src = ""
            var thumb = ""
            var type = ""
        }
        var notShowedElements = 0
        val preview = GalleryMedia()
        val thumbnails: MutableList<GalleryMedia> = mutableListOf()
        val elements: MutableList<GalleryElement> = mutableListOf()
    }
    val evaluations = Evaluations()
    class Evaluations {
        var evaluationCounter = 0
        var recommendedPercentage = 0
        var groupTitle = ""
        var tooltip = ""
        var score = ""
        val ratingByCategories: MutableList<CompanyRatingsPage.WorkplaceExtra> = mutableListOf()
        val companyAdvantages: MutableList<CompanyRatingsPage.WorkplaceExtra> = mutableListOf()
        val workplaceExtras: MutableList<CompanyRatingsPage.WorkplaceExtra> = mutableListOf()
        var workplaceGroupTitle = ""
    }
    var socialMediaTitle = ""

    class SocialMedia {
        var href = ""
        var image = ""
        var name = ""
    }
    val socialMedia: MutableList<SocialMedia> = mutableListOf()
    var companyPageId: Int? = 0

    companion object {
        @JvmStatic
        fun parse(jsonStr: String): CompanyPage {
            val company = CompanyPage()
            try {

                val obj = JSONObject(jsonStr)


                // optInt gives 0 when companyPageId is absent or not a number, so after parsing
                // this field is never null.
                company.companyPageId = obj.optInt("companyPageId")

                // When introduction is absent, intro is null and the next line throws. The page
                // then comes back with only companyPageId set.
                val intro = obj.optJSONObject("introduction")
                company.introduction.title = intro.optString("title")
                company.introduction.description = intro.optString("description")

                // Inside gallery, the preview, thumbnails and elements entries are read without
                // null checks, so all three must be present.
                var cObj =  obj.optJSONObject("gallery")
                if (cObj != null) {
                    var cObj2 = cObj.optJSONObject("preview")
                    company.gallery.preview.type = cObj2.optString("type")
                    company.gallery.preview.source = cObj2.optString("source")
                    company.gallery.preview.thumb = cObj2.optString("thumb")
                    company.gallery.preview.youtubeUrl = cObj2.optString("youtubeUrl")
                    var arr = cObj.optJSONArray("thumbnails")
                    var n = arr.length()
                    for (i in 0 until n) {
                        var entry = arr.optJSONObject(i)
                        // Thumbnails keep only type and source; thumb and youtubeUrl stay empty
                        // strings.
                        var media = CompanyPage.Gallery.GalleryMedia()
                        media.type = entry.optString("type")
                        media.source = entry.optString("source")
                        company.gallery.thumbnails.add(media)
                    }

                    company.gallery.notShowedElements = cObj.optInt("notShowedElements")
                    arr = cObj.optJSONArray("elements")
                    n = arr.length()
                    for (i in 0 until n) {
                        val entry = arr.optJSONObject(i)
                        val  element = CompanyPage.Gallery.GalleryElement()
                        element.src = entry.optString("src")
                        element.thumb = entry.optString("thumb")
                        element.type = entry.optString("type")
                        company.gallery.elements.add(element)
                    }
                }


                // The evaluations section is optional as a whole. When it is present, both
                // ratingByCategories and companyAdvantages must be arrays.
                cObj = obj.optJSONObject("evaluations")
                if (cObj != null) {
                    company.evaluations.groupTitle = cObj.optString("groupTitle")
                    company.evaluations.tooltip = cObj.optString("tooltip")
                    company.evaluations.score = cObj.optString("score")
                    company.evaluations.evaluationCounter = cObj.optInt("evaluationCounter")
                    company.evaluations.recommendedPercentage = cObj.optInt("recommendedPercentage")
                    var arr = cObj.optJSONArray("ratingByCategories")
                    var n = arr.length()
                    for (i in 0 until n) {
                        var entry = arr.optJSONObject(i)
                        // Category ratings carry only a name and a point. The advantages below
                        // also add an image.
                        val extra = CompanyRatingsPage.WorkplaceExtra()
                        extra.name = entry.optString("name")
                        extra.point = entry.optString("point")
                        company.evaluations.ratingByCategories.add(extra)
                    }
                    arr = cObj.optJSONArray("companyAdvantages")
                    n = arr.length()
                    for (i in 0 until n) {
                        val entry = arr.optJSONObject(i)
                        val extra = CompanyRatingsPage.WorkplaceExtra()
                        extra.name = entry.optString("name")
                        extra.image = entry.optString("image")
                        extra.point = entry.optString("point")
                        company.evaluations.companyAdvantages.add(extra)
                    }
                }


                // Unlike the other sections, workplaceExtras is read with getJSONObject. A missing
                // key therefore throws, and social media is never parsed.
                cObj = obj.getJSONObject("workplaceExtras")
                val keys = cObj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // groupTitle is a string member mixed in with the extra objects, and it
                    // becomes the section heading. For example, a groupTitle of Perks plus one
                    // object member gives the heading Perks and one extra. Every other key must
                    // map to an object.
                    if (key == "groupTitle") {
                        company.evaluations.workplaceGroupTitle = cObj.optString(key)
                    } else {
                        val entry = cObj.optJSONObject(key)
                        val extra = CompanyRatingsPage.WorkplaceExtra()
                        extra.name = entry.optString("name")
                        extra.image = entry.optString("image")
                        company.evaluations.workplaceExtras.add(extra)
                    }
                }


                cObj = obj.optJSONObject("socialMedia")
                if (cObj != null) {
                    val keys = cObj.keys()
                    if (keys != null) {
                        while (keys.hasNext()) {
                            val key = keys.next()
                            // Social media uses the same layout as workplaceExtras: groupTitle is
                            // the heading, and every other member is one link.
                            if (key == "groupTitle") {
                                company.socialMediaTitle = cObj.optString(key)
                            } else {
                                val entry = cObj.optJSONObject(key)
                                val sm = SocialMedia()
                                sm.href = entry.optString("href")
                                sm.image = entry.optString("image")
                                sm.name = entry.optString("name")
                                company.socialMedia.add(sm)
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                Logger.errorWithException("COMPABO", e)
            }
            return company
        }

    }
}
