/*
 * Shows the common share screen for a Program, passing the program from the navigation arguments
 * to ProgramShareViewModel through its factory.
 */
package com.ralrotia.smartfitness.ui.customprograms.share

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.ui.common.share.ShareFragment
import com.ralrotia.smartfitness.ui.common.share.ShareViewModel

class ProgramShareFragment : ShareFragment<Program>() {
    private val args: ProgramShareFragmentArgs by navArgs()

    /**
     * The factory is the only way the view model gets the program, because its constructor
     * requires it.
     */
    override val vm: ShareViewModel<Program> by viewModels {
        ProgramShareViewModel.Factory(args.program)
    }

    override fun isShareExternalEnabled() = true
}
