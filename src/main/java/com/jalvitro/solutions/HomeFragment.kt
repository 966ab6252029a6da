/*
 * Builds a home screen of topic tiles and sends each tap to FeedActivity, putting an interstitial
 * ad in between when one is ready. onCreateView inflates the layout and attaches a click handler
 * to every tile. It then loads the banner AdView, and last it creates and loads the single
 * mInterstitialAd that all tile handlers share. Each inline handler replaces that ad's listener
 * with one bound to its own topic, so the most recent tap decides which feed opens when the ad
 * closes. Closing an ad both requests the next one and starts the feed, so one interstitial object
 * is reused for the life of the view.
 */
package com.jalvitro.solutions

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Hosts the tile grid. The only state it keeps is the shared interstitial below; every other
 * object built in onCreateView is a local or a listener held by its view.
 */
class HomeFragment : Fragment() {
    /**
     * Null until the last steps of onCreateView create it. Handlers dereference it with !!, which
     * holds because a tap can only be delivered after onCreateView has returned and assigned the
     * field. Its adListener is overwritten on every tap, so only one close callback is live at a
     * time.
     */
    var mInterstitialAd: InterstitialAd? =null
    /**
     * Returns the inflated view with all handlers attached. The handlers are registered before the
     * interstitial exists. This order works only because no handler body runs during this method,
     * so a change that triggers a tile's click inside onCreateView would hit a null field.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view=inflater.inflate(R.layout.fragment_home2, container, false)
        // Every tile handler follows the same steps in the same order. It installs a close
        // listener, then shows the ad if one is loaded, or else starts FeedActivity with the topic
        // extra. The extra's key and value are always the same string, for example "social" ->
        // "social".
        val social=view.findViewById<CircleImageView>(R.id.social)
        // The object-expression form here and the lambda form used by later tiles behave the same.
        // The View argument v is never read, so the handler does not depend on which view fired.
        social.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Set on every tap rather than once, so that the close callback carries this
                // tile's topic. It must be assigned before show() is called, because the ad can
                // only report closing to the listener that is in place at that moment.
                mInterstitialAd!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        // Requests the next interstitial before leaving. Only after this load
                        // completes can a later tap find isLoaded true again. Apart from the first
                        // load at the end of onCreateView, this is the only kind of place where a
                        // load is issued.
                        mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                        // context is the fragment's context as read when the ad closes, not as it
                        // was at the moment of the tap.
                        val intent = Intent(context, FeedActivity::class.java)
                        // The topic string is used as both key and value, so a receiver that wants
                        // this topic has to look up the key "social" itself, not some shared key
                        // name.
                        intent.putExtra("social", "social")
                        startActivity(intent)
                    }
                }

                // Right after the first loadAd, or right after an ad has closed, isLoaded is false
                // until the new load completes. A click in that window shows no ad and goes
                // straight to the direct start in the else branch.
                if (mInterstitialAd!!.isLoaded) {
                    // show() returns without waiting. The feed opens later, from onAdClosed, after
                    // the user dismisses the ad.
                    mInterstitialAd!!.show()
                } else {
                    // A shown ad starts the feed in onAdClosed instead, so it opens only once.
                    val intent = Intent(context, FeedActivity::class.java)
                    // This literal and the one in onAdClosed must stay identical. If they differ,
                    // the same tile opens different feeds depending on whether an ad was ready.
                    intent.putExtra("social", "social")
                    startActivity(intent)
                }
            }

        })
        // Same flow as the social tile, written as a lambda. Worked case: personal is tapped while
        // no ad is loaded. Its listener still replaces the previous tile's listener, and the else
        // branch starts FeedActivity with "personal" -> "personal" at once.
        val personal=view.findViewById<CircleImageView>(R.id.personal)
        personal.setOnClickListener{
                mInterstitialAd!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        // The reload comes before startActivity, so the request goes out even
                        // though the new activity is about to cover this fragment.
                        mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                        val intent = Intent(context, FeedActivity::class.java)
                        intent.putExtra("personal", "personal")
                        startActivity(intent)
                    }
                }

                // Each tap reads isLoaded anew. A tile tapped once with an ad and once without
                // takes a different branch each time, yet reaches the same feed.
                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                } else {
                    // The intent is built fresh on each tap. None is cached between clicks.
                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra("personal", "personal")
                    startActivity(intent)
                }
        }
        // Worked trace: programming is tapped while an ad is loaded. The listener is bound to
        // "programming" and show() runs. On close, loadAd starts the next request and FeedActivity
        // opens with "programming" -> "programming". A quick return and second tap then find
        // isLoaded false and start the feed directly.
        val programming=view.findViewById<CircleImageView>(R.id.programming)
        programming.setOnClickListener{

            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    // Of all the handler's steps, only this start and the one in the else branch
                    // open the feed. That keeps each tap to a single FeedActivity launch.
                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra("programming", "programming")
                    startActivity(intent)
                }
            }

            // This check is the only point where the ad and no-ad paths split for this tile. Both
            // paths end in the same startActivity call.
            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra("programming", "programming")
                startActivity(intent)
            }
        }
        // This tile hands its tap to a separate listener class built with this fragment. Its
        // behaviour is defined there, not in this method, so edits to the inline pattern here do
        // not reach it.
        val technology=view.findViewById<CircleImageView>(R.id.technology)
        technology.setOnClickListener(TechnologyClickListener(this))
        // Like technology, the hacking and cooking tiles delegate to their own listener classes,
        // each given this fragment instance.
        val hacking=view.findViewById<CircleImageView>(R.id.hacking)
        hacking.setOnClickListener(HackingClickListener(this))
        val cooking=view.findViewById<CircleImageView>(R.id.cooking)
        cooking.setOnClickListener(CookingClickListener(this))
        // The key "marriedlife" is a literal in MarriedLifeClickListener. Changing its spelling
        // changes the extra FeedActivity receives for this tile.
        val marriedlife=view.findViewById<CircleImageView>(R.id.marriedlife)
        marriedlife.setOnClickListener(MarriedLifeClickListener(this))
        // The love-life and friendship tiles also use separate listener classes, so the topic
        // strings they send are set there and not here.
        val lovelife=view.findViewById<CircleImageView>(R.id.lovelife)
        lovelife.setOnClickListener(LoveLifeClickListener(this))
        val friendship =view.findViewById<CircleImageView>(R.id.friendship)
        friendship.setOnClickListener(FriendshipClickListener(this))
        val android=view.findViewById<CircleImageView>(R.id.android)
        android.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Same pattern again for the android tile. The extra key "android" is a plain
                // string literal here, not a Constants entry.
                mInterstitialAd!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                        val intent = Intent(context, FeedActivity::class.java)
                        // Key and value are both "android". FeedActivity receives no other data
                        // from this tile.
                        intent.putExtra("android", "android")
                        startActivity(intent)
                    }
                }

                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                } else {
                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra("android", "android")
                    startActivity(intent)
                }
            }

        })
        val linux=view.findViewById<CircleImageView>(R.id.linux)
        linux.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The linux handler replaces whatever listener the previous tile left on the
                // shared ad, so a stale topic can never open after this tap.
                mInterstitialAd!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                        val intent = Intent(context, FeedActivity::class.java)
                        // Changing this literal alone would make the ad path and the direct path
                        // send different extras.
                        intent.putExtra("linux", "linux")
                        startActivity(intent)
                    }
                }

                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                } else {
                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra("linux", "linux")
                    startActivity(intent)
                }
            }

        })
        val windows=view.findViewById<CircleImageView>(R.id.windows)
        windows.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The windows tile follows the same sequence: set the listener, then show or start
                // directly.
                mInterstitialAd!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                        val intent = Intent(context, FeedActivity::class.java)
                        intent.putExtra("windows", "windows")
                        startActivity(intent)
                    }
                }

                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                } else {
                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra("windows", "windows")
                    startActivity(intent)
                }
            }

        })
        val ios=view.findViewById<CircleImageView>(R.id.ios)
        ios.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The ios handler uses the same shared interstitial as every other tile, so an ad
                // shown from here uses up the ad for all tiles until the reload in onAdClosed
                // finishes.
                mInterstitialAd!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                        val intent = Intent(context, FeedActivity::class.java)
                        intent.putExtra("ios", "ios")
                        startActivity(intent)
                    }
                }

                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                } else {
                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra("ios", "ios")
                    startActivity(intent)
                }
            }

        })
        // The view id and the extra both use the spelling "religon", and a receiver has to match
        // that exact key.
        val religon=view.findViewById<CircleImageView>(R.id.religon)
        religon.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mInterstitialAd!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                        val intent = Intent(context, FeedActivity::class.java)
                        // Both startActivity calls in this handler must keep this same "religon"
                        // literal.
                        intent.putExtra("religon", "religon")
                        startActivity(intent)
                    }
                }

                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                } else {
                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra("religon", "religon")
                    startActivity(intent)
                }
            }

        })
        // The spelling "nationlism" is shared by the view id and the extra key, and lookups depend
        // on that exact string.
        val nationlism=view.findViewById<CircleImageView>(R.id.nationlism)
        nationlism.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mInterstitialAd!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                        val intent = Intent(context, FeedActivity::class.java)
                        intent.putExtra("nationlism", "nationlism")
                        startActivity(intent)
                    }
                }

                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                } else {
                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra("nationlism", "nationlism")
                    startActivity(intent)
                }
            }

        })
        // From this tile on, key and value come from Constants rather than literals. Renaming a
        // Constants entry therefore changes the extra on both the ad path and the direct path at
        // once.
        val sexlife=view.findViewById<CircleImageView>(R.id.sexlife)
        sexlife.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    // Passing the same constant as key and value keeps the key-equals-value rule
                    // that the literal tiles follow.
                    intent.putExtra(Constants.sexlife, Constants.sexlife)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.sexlife, Constants.sexlife)
                startActivity(intent)
            }
        }
        val medical =view.findViewById<CircleImageView>(R.id.medical)
        // Medical follows the Constants-based pattern, so its topic string is set in one place for
        // both branches.
        medical.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.medical, Constants.medical)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.medical, Constants.medical)
                startActivity(intent)
            }
        }
        val law=view.findViewById<CircleImageView>(R.id.law)
        // The law handler repeats the same listener-then-show order, and the listener again must
        // be set before show().
        law.setOnClickListener {
           mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.law, Constants.law)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.law, Constants.law)
                startActivity(intent)
            }
        }
        val electric=view.findViewById<CircleImageView>(R.id.electric)
        // For the electric tile, key and value both come from Constants.electric.
        electric.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.electric, Constants.electric)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.electric, Constants.electric)
                startActivity(intent)
            }
        }
        // The layout id is humanrites, but the extra uses Constants.humanrights. The two names are
        // independent, and only the Constants entry reaches FeedActivity.
        val humanrites=view.findViewById<CircleImageView>(R.id.humanrites)
        humanrites.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.humanrights, Constants.humanrights)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.humanrights, Constants.humanrights)
                startActivity(intent)
            }
        }
        val political=view.findViewById<CircleImageView>(R.id.political)
        // The political tile sends Constants.political on both paths.
        political.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.political, Constants.political)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.political, Constants.political)
                startActivity(intent)
            }
        }
        val family=view.findViewById<CircleImageView>(R.id.family)
        // The family handler's close callback reloads the ad before starting the feed, like every
        // other inline handler.
        family.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.family, Constants.family)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.family, Constants.family)
                startActivity(intent)
            }
        }
        val singlelife=view.findViewById<CircleImageView>(R.id.singlelife)
        // The singlelife tile uses Constants.singlelife as both key and value.
        singlelife.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.singlelife, Constants.singlelife)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.singlelife, Constants.singlelife)
                startActivity(intent)
            }
        }
        val marketing=view.findViewById<CircleImageView>(R.id.marketing)
        // The marketing handler uses the same shared ad. A tap here while an earlier ad is still
        // loading takes the direct path.
        marketing.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.marketing, Constants.marketing)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.marketing, Constants.marketing)
                startActivity(intent)
            }
        }
        // The id, the local name and the Constants entry all use the spelling "carrer", and code
        // that reads this extra must use Constants.carrer.
        val carrer=view.findViewById<CircleImageView>(R.id.carrer)
        carrer.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.carrer, Constants.carrer)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.carrer, Constants.carrer)
                startActivity(intent)
            }
        }
        val job=view.findViewById<CircleImageView>(R.id.job)
        // The job tile sends Constants.job. Apart from that, its flow is identical to the other
        // Constants-based tiles.
        job.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.job, Constants.job)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.job, Constants.job)
                startActivity(intent)
            }
        }
        val education=view.findViewById<CircleImageView>(R.id.education)
        // The education tile sends Constants.education on both branches.
        education.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.education, Constants.education)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.education, Constants.education)
                startActivity(intent)
            }
        }
        val errors=view.findViewById<CircleImageView>(R.id.errors)
        // The errors tile sends Constants.errors as its topic.
        errors.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.errors, Constants.errors)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.errors, Constants.errors)
                startActivity(intent)
            }
        }
        // The layout id is R.id.Bussiness with a capital B and a double s. The local name and
        // Constants.business do not have to match it, but the id must match the layout.
        val business=view.findViewById<CircleImageView>(R.id.Bussiness)
        business.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.business, Constants.business)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.business, Constants.business)
                startActivity(intent)
            }
        }
        // The id is student, but the extra uses the plural Constants.students.
        val student=view.findViewById<CircleImageView>(R.id.student)
        student.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.students, Constants.students)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.students, Constants.students)
                startActivity(intent)
            }
        }
        // The id is plural (suggestions), but the extra uses the singular Constants.suggestion.
        val suggestions=view.findViewById<CircleImageView>(R.id.suggestions)
        suggestions.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.suggestion, Constants.suggestion)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.suggestion, Constants.suggestion)
                startActivity(intent)
            }
        }
        val health=view.findViewById<CircleImageView>(R.id.health)
        // The health tile sends Constants.health as key and value.
        health.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.health, Constants.health)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.health, Constants.health)
                startActivity(intent)
            }
        }
        val help=view.findViewById<CircleImageView>(R.id.help)
        // The help tile ends the run of inline handlers. Every handler from social to here repeats
        // the same shared-ad sequence.
        help.setOnClickListener {
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())

                    val intent = Intent(context, FeedActivity::class.java)
                    intent.putExtra(Constants.help, Constants.help)
                    startActivity(intent)
                }
            }

            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show()
            } else {
                val intent = Intent(context, FeedActivity::class.java)
                intent.putExtra(Constants.help, Constants.help)
                startActivity(intent)
            }
        }
        // The donate and other tiles hand their taps to their own listener classes, given this
        // fragment. Nothing in this method sets their topic or ad behaviour.
        val donate=view.findViewById<CircleImageView>(R.id.donate)
        donate.setOnClickListener(DonateClickListener(this))
        val other=view.findViewById<CircleImageView>(R.id.other)
        other.setOnClickListener(OtherClickListener(this))

        // The banner loads independently of the interstitial and is not touched again after this
        // request.
        val adView: AdView = view.findViewById(R.id.adView)
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // The interstitial is created only after every tile is wired. That is enough, because the
        // handlers read the field only when a tap arrives.
        mInterstitialAd = InterstitialAd(context)
        // The unit id, taken from the string resource interstitial, is set before the first loadAd
        // so that the request targets that unit.
        mInterstitialAd!!.adUnitId =resources.getString(R.string.interstitial)
        // The first load. Every later load is requested only from an onAdClosed callback. If this
        // load fails, no listener reacts, isLoaded stays false and each tap takes the direct path.
        // No ad can then close, so no further load is requested for this view.
        mInterstitialAd!!.loadAd(AdRequest.Builder().build())
        // The returned view holds every click handler, and those handlers refer to this fragment's
        // mInterstitialAd.
        return view

    }
}
