/*
 * Drives the exam screens under Robolectric against a local server that is started fresh for each
 * test, with the seeded user signed in before each test and the server stopped and the process
 * ended after it. Each test builds an activity, waits with idleUntil until server data is bound
 * into a RecyclerView or ViewPager, clicks a row or button, and checks the Intent that was started
 * next, which nextStarted takes from the application shadow. Some tests first hand a paper in
 * directly through HttpUtils' API manager so the screen starts from known server state. Several
 * tests also check server state afterwards through the same API. The tap and options helpers reach
 * a question's option list only once the pager shows that question and its options are bound.
 */
package com.jaltarel.ydwapp.activitys

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltarel.ydwapp.texts
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.event.MyCourseLessonEvent
import com.jaltarel.ydwapp.fragments.CourseLessonExamFragment
import com.jaltarel.ydwapp.fragments.ModuleItemFragment
import org.greenrobot.eventbus.EventBus
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.idleUntil
import com.jaltarel.ydwapp.signInSeededUser
import com.jaltarel.ydwapp.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

/** Practice banks, papers, answering and handing in, the mistakes book and the exam information, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ExamJobsTest {
    /**
     * A new server is assigned in start for every test and stopped in stop.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startServer()
        // Runs only after the server is up, so every test opens its screens as an already
        // signed-in user.
        signInSeededUser()
    }

    @After
    fun stop() {
        // Stops the server before ending the process, the reverse of the order in start.
        server.stop()
        endProcess()
    }

    @Test
    fun practiceBanksListWithCountsAndOpenTheirPapers() {
        // Robolectric's setup moves the activity through create, start and resume, but the rows
        // are filled only after the list request answers, hence the idleUntil wait.
        val banks = Robolectric.buildActivity(ModuleConnectionActivity::class.java).setup().get()
        val rv = banks.findViewById<RecyclerView>(R.id.rv_moduleConnection)
        assertTrue(idleUntil { texts(rv).contains("综合素质题库") })
        // The seeded bank is expected to show its progress as 0/1 before any answering.
        assertTrue(texts(rv).contains("0/1"))
        // Clicking the first bound row is expected to start the paper list; nextStarted then takes
        // that Intent from the application shadow.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = nextStarted()
        assertEquals(ModuleConnectionDetailsActivity::class.java.name, next.component!!.className)

        // The started Intent is passed back into buildActivity, so the paper list gets exactly the
        // extras the bank row put on it.
        val papers = Robolectric.buildActivity(ModuleConnectionDetailsActivity::class.java, next).setup().get()
        val prv = papers.findViewById<RecyclerView>(R.id.rv_moduleConnectionDetails)
        assertTrue(idleUntil { texts(prv).contains("职业理念课后作业") })
        // 0/3 for the first paper before any answer; the next test shows it becoming 1/3 after one
        // saved answer.
        assertTrue(texts(prv).contains("0/3"))
        prv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val paper = nextStarted()
        assertEquals(ModuleDetailsActivity::class.java.name, paper.component!!.className)
        // The first paper row opens paper 1 with optStatus 1, the same extras the other tests use
        // to open a fresh paper.
        assertEquals("1", paper.getStringExtra("examPaperId"))
        assertEquals("1", paper.getStringExtra("optStatus"))
    }

    @Test
    fun leavingAPaperHalfDoneSavesTheAnswersAndTheListShowsThem() {
        // The paper list is built by hand with the title and bank id that the bank list would
        // pass, and stays open so the same rv can be checked again after the paper closes.
        val papers = Robolectric.buildActivity(ModuleConnectionDetailsActivity::class.java, Intent()
                .putExtra("title", "综合素质题库").putExtra("execBankId", 1)).setup().get()
        val rv = papers.findViewById<RecyclerView>(R.id.rv_moduleConnectionDetails)
        assertTrue(idleUntil { texts(rv).contains("0/3") })
        // The paper is built next to the list rather than started from it, so both screens are
        // alive at once in this test.
        val details = Robolectric.buildActivity(ModuleDetailsActivity::class.java, Intent()
                .putExtra("examPaperId", "1").putExtra("optStatus", "1")).setup().get()
        // tap waits until page 0 is current and its options are bound, then clicks option index 3.
        tap(details, 0, 3) // question 1: D
        // Going back from a half-done paper shows a popup; its confirm button is found in the
        // latest popup window the application shadow recorded.
        details.findViewById<View>(R.id.ll_back).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btn_confirm).performClick()
        // Finishing is waited for, because the save and close happen only after the looper has
        // run.
        assertTrue(idleUntil { details.isFinishing })
        // The list, still open and not rebuilt, is expected to show 1/3 once the paper has closed.
        assertTrue(idleUntil { texts(rv).contains("1/3") })
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("4", nextStarted().getStringExtra("optStatus")) // the saved paper opens to go on
    }

    @Test
    fun pastPapersListAndOpenForAnswering() {
        // No extras are needed: the past-paper list loads from the server alone.
        val past = Robolectric.buildActivity(PastexamPaperActivity::class.java).setup().get()
        val rv = past.findViewById<RecyclerView>(R.id.rv_pastexamPaper)
        assertTrue(idleUntil { texts(rv).contains("综合素质真题（一）") })
        // The row's practice-status text is checked before any attempt.
        assertTrue(texts(rv).contains("未练习"))
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val paper = nextStarted()
        assertEquals(ModuleDetailsActivity::class.java.name, paper.component!!.className)
        // A past paper carries its own examPaperId, 3 here, plus a fromActivity extra naming the
        // list it came from.
        assertEquals("3", paper.getStringExtra("examPaperId"))
        assertEquals("PastexamPaperActivity", paper.getStringExtra("fromActivity"))
    }

    @Test
    fun answeringAndHandingInScoresThePaperAndBooksTheWrongAnswer() {
        // Opens paper 1 as fresh, with the same extras the paper list sends.
        val details = Robolectric.buildActivity(ModuleDetailsActivity::class.java, Intent()
                .putExtra("examPaperId", "1").putExtra("optStatus", "1")).setup().get()
        tap(details, 0, 0) // question 1: A, wrong (D)
        // Question 2 takes several options: taps on options 0 and 1 pick A and B, and the page
        // stays put between them.
        tap(details, 1, 0) // question 2: A and B, right
        tap(details, 1, 1)
        // ll_right opens the answer card for a result, so the card's Intent is read from the
        // paper's own shadow with nextStartedActivityForResult rather than from the application.
        details.findViewById<View>(R.id.ll_right).performClick()
        val card = shadowOf(details).nextStartedActivityForResult
        assertEquals(AnswerCardActivity::class.java.name, card.intent.component!!.className)
        val jump = Robolectric.buildActivity(AnswerCardActivity::class.java, card.intent).setup().get()
        // Waits until the third cell of the card is bound before clicking it.
        idleUntil { jump.findViewById<RecyclerView>(R.id.rv_card).findViewHolderForAdapterPosition(2) != null }
        // Card cell 2 stands for question 3; clicking it finishes the card with a result.
        jump.findViewById<RecyclerView>(R.id.rv_card).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(jump.isFinishing)
        // Robolectric does not deliver the result by itself. receiveResult hands the card's result
        // code and Intent back to the paper, which must then move to question 3 for the next tap
        // to find it.
        shadowOf(details).receiveResult(card.intent, shadowOf(jump).resultCode, shadowOf(jump).resultIntent)
        tap(details, 2, 0) // question 3: A, right; the last single choice opens the card itself
        // The card opened by the last answer was also started for a result, so it too is read from
        // the paper's shadow.
        val lastCard = shadowOf(details).nextStartedActivityForResult

        val answerCard = Robolectric.buildActivity(AnswerCardActivity::class.java, lastCard.intent).setup().get()
        // Submitting asks for confirmation in a popup before handing the paper in.
        answerCard.findViewById<View>(R.id.tv_submit).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(idleUntil { answerCard.isFinishing })
        // After the hand-in the application's next Intent is the result screen for paper 1, and
        // the paper itself is finishing too.
        val result = nextStarted()
        assertEquals(ProfessionalEthicsActivity::class.java.name, result.component!!.className)
        assertEquals("1", result.getStringExtra("examPaperId"))
        assertTrue(details.isFinishing)

        // Reads the paper back from the server with optStatus 3. It expects a score of 4 after two
        // of three right answers, and status 2 on question 1, the one answered wrong.
        val paper = HttpUtils.getApiManager().getExamPaperAllInfo(mapOf("examPaperId" to "1", "optStatus" to "3")).execute().body()!!.respExamPaperVo!!
        assertEquals("4", paper.score)
        assertEquals("2", paper.listRespExerciseVo[0].status)
        // The one wrong answer gives the mistakes book exactly one entry, with number 1; single
        // fails on none or on more than one.
        val book = HttpUtils.getApiManager().listUserErrorExecBank(mapOf("currPage" to "1", "pageSize" to "10")).execute().body()!!
        assertEquals("1", book.list.single().number)
    }

    @Test
    fun theMistakesBookListsByBankAndPaperAndDropsAQuestionAnsweredRight() {
        // Hands in paper 1 straight through the API with a wrong A for exercise 101, so the
        // mistakes book starts with one entry without going through the paper screens.
        HttpUtils.getApiManager().handExamPaper(HttpUtils.getBody(mapOf("examPaperId" to "1", "examStatus" to "2",
                "listReqExecParameter" to listOf(mapOf("exerciseId" to "101", "userAnswer" to "A"))))).execute()
        val book = Robolectric.buildActivity(MistakesActivity::class.java).setup().get()
        val rv = book.findViewById<RecyclerView>(R.id.rv_mistakes)
        // Compares the whole text list rather than using contains, so the book must show exactly
        // one bank and its count.
        assertTrue(idleUntil { texts(rv) == listOf("综合素质题库", "1") })
        // Flipped before the bank is opened, so the setting is already in force when the details
        // screen judges the answer.
        book.findViewById<View>(R.id.sw_mistakes).performClick() // remove questions once answered right
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val bank = nextStarted()
        assertEquals(MistakesItemActivity::class.java.name, bank.component!!.className)

        val papers = Robolectric.buildActivity(MistakesItemActivity::class.java, bank).setup().get()
        val prv = papers.findViewById<RecyclerView>(R.id.rv_mistakes)
        assertTrue(idleUntil { texts(prv) == listOf("职业理念课后作业", "1") })
        prv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val paper = nextStarted()
        assertEquals(MistakesDetailsActivity::class.java.name, paper.component!!.className)

        val details = Robolectric.buildActivity(MistakesDetailsActivity::class.java, paper).setup().get()
        // A lambda rather than a value, because the fragment and its view only exist once the
        // screen has loaded; singleOrNull yields null while there is no fragment or more than one.
        val options = { details.supportFragmentManager.fragments.singleOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_answer) }
        // Index 3 is option D; waiting for it means all four options are bound.
        assertTrue(idleUntil { options()?.findViewHolderForAdapterPosition(3) != null })
        // The assertion message is the whole screen's text, so a failure shows what was on screen;
        // 1/1 is the position among the book's single question.
        assertTrue(texts(details.window.decorView).toString(), texts(details.window.decorView).contains("1/1"))
        options()!!.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // D, right this time
        // iv_check submits the chosen answer, and the book is then polled through the API until it
        // is empty, which shows the right answer removed the question.
        details.findViewById<View>(R.id.iv_check).performClick()
        assertTrue(idleUntil { HttpUtils.getApiManager().listUserErrorExecBank(mapOf("currPage" to "1", "pageSize" to "10")).execute().body()!!.list.isEmpty() })
    }

    @Test
    fun theResultPageShowsTheShareRightAndOpensTheWrongAnswersForReview() {
        // Exercise 101 gets D, which the hand-in test counted right, while 102 gets only A and 103
        // gets B. That makes one right answer out of three.
        HttpUtils.getApiManager().handExamPaper(HttpUtils.getBody(mapOf("examPaperId" to "1", "examStatus" to "2", "listReqExecParameter" to listOf(
                mapOf("exerciseId" to "101", "userAnswer" to "D"), mapOf("exerciseId" to "102", "userAnswer" to "A"), mapOf("exerciseId" to "103", "userAnswer" to "B"))))).execute()
        val result = Robolectric.buildActivity(ProfessionalEthicsActivity::class.java, Intent().putExtra("examPaperId", "1")).setup().get()
        // One right out of three, 1/3, is shown as 33%; the test waits for it because the figure
        // comes from the server.
        assertTrue(idleUntil { result.findViewById<TextView>(R.id.tv_percentage).text == "33%" })
        // The share text that goes with a 33% result.
        assertEquals("求安慰", result.findViewById<TextView>(R.id.tv_share).text)
        result.findViewById<View>(R.id.tv_analysis).performClick()
        val review = nextStarted()
        assertEquals(ModuleDetailsActivity::class.java.name, review.component!!.className)
        // Review opens with optStatus 3 and analysisType analysis, the same extras the next test
        // builds by hand.
        assertEquals("3", review.getStringExtra("optStatus"))
        assertEquals("analysis", review.getStringExtra("analysisType"))

        val details = Robolectric.buildActivity(ModuleDetailsActivity::class.java, review).setup().get()
        assertTrue(idleUntil { details.findViewById<TextView>(R.id.tv_position).text == "2" }) // the first wrong one, question 2
    }

    @Test
    fun aPaperWithNoWrongAnswerOpensAnEmptyReview() {
        // All three answers match those the hand-in test counted right: D, then A and B sent
        // together as A,B, then A.
        HttpUtils.getApiManager().handExamPaper(HttpUtils.getBody(mapOf("examPaperId" to "1", "examStatus" to "2", "listReqExecParameter" to listOf(
                mapOf("exerciseId" to "101", "userAnswer" to "D"), mapOf("exerciseId" to "102", "userAnswer" to "A,B"), mapOf("exerciseId" to "103", "userAnswer" to "A"))))).execute()
        val details = Robolectric.buildActivity(ModuleDetailsActivity::class.java, Intent().putExtra("examPaperId", "1")
                .putExtra("optStatus", "3").putExtra("analysisType", "analysis")).setup().get()
        // With no wrong answers the review pager has no pages; adapter?. keeps the wait going
        // until an adapter is set.
        assertTrue(idleUntil { details.findViewById<ViewPager>(R.id.vp_module).adapter?.count == 0 })
    }

    @Test
    fun theExamInformationOfAnOrderOpensTheDetailsForm() {
        // examinationType goes in here as a String extra.
        val info = Robolectric.buildActivity(CouerseExamInformationActivity::class.java, Intent()
                .putExtra("orderId", "1").putExtra("examinationType", "1")).setup().get()
        val rv = info.findViewById<RecyclerView>(R.id.rcv_exam_type)
        assertTrue(idleUntil { rv.findViewHolderForAdapterPosition(0) != null })
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val form = nextStarted()
        assertEquals(PerfectInformationActivity::class.java.name, form.component!!.className)
        assertEquals("1", form.getStringExtra("orderId"))
        // The form is opened with isCommit 0 for the order passed in.
        assertEquals("0", form.getStringExtra("isCommit"))
        // getIntExtra falls back to 0, so reading 1 shows the extra was passed on as an Int even
        // though this screen received a String.
        assertEquals(1, form.getIntExtra("examinationType", 0))
    }

    @Test
    fun theDetailsFormRefusesToHandInWithoutAName() {
        val form = Robolectric.buildActivity(PerfectInformationActivity::class.java, Intent()
                .putExtra("orderId", "1").putExtra("isCommit", "0").putExtra("examinationType", 1)).setup().get()
        // With no name typed, the submit is expected to stop at a toast, which is checked as the
        // latest toast's text.
        form.findViewById<View>(R.id.tv_sure_commit).performClick()
        assertEquals("请填写用户姓名", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aChaptersExercisesListAndOpenForAnswering() {
        // The lesson screen takes its course and lesson from a sticky event, so the event must be
        // posted before the activity is built.
        EventBus.getDefault().postSticky(MyCourseLessonEvent("1", "1", "综合素质", "1", "职业理念"))
        val lessons = Robolectric.buildActivity(CourseLessonsDetailActivity::class.java).setup().get()
        // Page 2 holds the exercises fragment; that fragment is looked up through a lambda because
        // it exists only after the pager switches.
        lessons.findViewById<ViewPager>(R.id.vp_lessonDetial).currentItem = 2
        val rv = { lessons.supportFragmentManager.fragments.filterIsInstance<CourseLessonExamFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_lessonExam) }
        assertTrue(idleUntil { rv()?.let { texts(it).contains("职业理念课后作业") } == true })
        rv()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val paper = nextStarted()
        assertEquals(ModuleDetailsActivity::class.java.name, paper.component!!.className)
        assertEquals("1", paper.getStringExtra("examPaperId"))
        // Sticky events outlive the activity, so this one is cleared before the next test.
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** Taps option [option] of question [pos] once its page is shown. */
    private fun tap(details: ModuleDetailsActivity, pos: Int, option: Int) {
        // Waits until options returns a list, which needs both the right page to be current and
        // its options to be bound.
        assertTrue(idleUntil { options(details, pos) != null })
        options(details, pos)!!.findViewHolderForAdapterPosition(option)!!.itemView.performClick()
    }

    /** The option list of the question page at [pos], once it is shown. */
    private fun options(details: ModuleDetailsActivity, pos: Int): RecyclerView? {
        // Only the current page counts, because ViewPager keeps neighbouring pages alive and a
        // fragment for pos can exist before it is shown.
        if (details.findViewById<ViewPager>(R.id.vp_module).currentItem != pos) return null
        // Pages are matched by their pos argument; arguments!! assumes every ModuleItemFragment
        // has arguments.
        val page = details.supportFragmentManager.fragments.filterIsInstance<ModuleItemFragment>().firstOrNull { it.arguments!!.getInt("pos") == pos }
        val rv = page?.view?.findViewById<RecyclerView>(R.id.rv_answer)
        // A bound view holder at position 1 is taken as the sign the list is filled, so fewer than
        // two bound options counts as not ready.
        return if (rv?.findViewHolderForAdapterPosition(1) == null) null else rv
    }

    /**
     * Each call takes the next started Intent off the application shadow's queue, so two calls see
     * two different starts.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

}
