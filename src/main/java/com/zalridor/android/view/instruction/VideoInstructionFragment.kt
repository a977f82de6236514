/*
 * Plays a bundled onboarding video instead of the slide flow. The layout holds a start panel and a
 * video panel. The start button switches panels and plays the raw resource, and when playback
 * completes a shadow fades in with replay and close buttons. Replay hides those overlays and plays
 * again. Close leaves the activity, opening NavigationActivity first when the activity is alone in
 * its task.
 */
package com.zalridor.android.view.instruction

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.zalridor.android.R
import com.zalridor.android.view.navigation.NavigationActivity

class VideoInstructionFragment : Fragment()
{
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        return inflater.inflate(R.layout.instr_video_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        requireView().findViewById<AppCompatButton>(R.id.buttonStart).setOnClickListener {

            requireView().findViewById<ConstraintLayout>(R.id.startLayout).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.videoLayout).visibility = View.VISIBLE

            // The overlays start fully transparent, so they appear only through the fade-in on
            // completion.
            requireView().findViewById<AppCompatButton>(R.id.buttonReplay).alpha = 0.0f
            requireView().findViewById<AppCompatButton>(R.id.buttonClose).alpha = 0.0f
            requireView().findViewById<View>(R.id.shadowView).alpha = 0.0f

            // The android.resource URI built from the package name and the raw resource id lets
            // VideoView read the video packaged in this app.
            val path = "android.resource://" + requireContext().packageName + "/" + R.raw.start_video_1

            requireView().findViewById<VideoView>(R.id.videoView).setVideoURI(Uri.parse(path))

            requireView().findViewById<VideoView>(R.id.videoView).start()

            // Set before playback can end, so it runs at the first completion and again after
            // every replay.
            requireView().findViewById<VideoView>(R.id.videoView).setOnCompletionListener {
                // Each animate() fades from the current alpha 0 to 1 over the default
                // ViewPropertyAnimator duration.
                requireView().findViewById<View>(R.id.shadowView).animate().alpha(1.0f)
                requireView().findViewById<AppCompatButton>(R.id.buttonReplay).animate().alpha(1.0f)
                requireView().findViewById<AppCompatButton>(R.id.buttonClose).animate().alpha(1.0f)
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.buttonReplay).setOnClickListener {

            requireView().findViewById<AppCompatButton>(R.id.buttonReplay).alpha = 0.0f
            requireView().findViewById<AppCompatButton>(R.id.buttonClose).alpha = 0.0f
            requireView().findViewById<View>(R.id.shadowView).alpha = 0.0f

            // Calling start on a completed VideoView plays from the beginning, and the completion
            // listener above fades the overlays back in at the end.
            requireView().findViewById<VideoView>(R.id.videoView).start()

        }

        requireView().findViewById<AppCompatButton>(R.id.buttonClose).setOnClickListener {

            // Same exit rule as InstructionActivity.cancel: when nothing sits below this activity,
            // NavigationActivity opens before finishing.
            if(requireActivity().isTaskRoot) startActivity(Intent(requireContext(), NavigationActivity::class.java))
            requireActivity().finish()
        }
    }
}
