/*
 * Checks the voicemail transcription settings on a PBX that refuses the transcription licence. The
 * first test goes from the Me tab into settings and finds the AI item hidden. It then builds the
 * AI settings screen and the language screen directly to show that both stay empty. The second
 * test passes space-separated language codes to the shared VoicemailTranscriptionSettings
 * singleton. It reads which entries come back selected or disabled, keyed by code through byCode.
 */
package com.jaltalin.linkus.business.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import ai.VoicemailTranscriptionSettings;

/** Voicemail transcription settings on a PBX whose transcription licence is refused (the stand-in's). */
@RunWith(RobolectricTestRunner.class)
public class TranscriptionSettingsTest {

    @Test
    public void unlicensedPbxOffersNoTranscriptionSettingsOrLanguages() {
        // The licence check is asserted after opening settings, so the hidden AI item and the
        // refused licence are seen together.
        SettingActivity settings = Steps.openFromMe(R.id.settings_item, SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.item_ai).getVisibility());
        assertFalse(VoicemailTranscriptionSettings.getInstance().isTranscriptionLicensed());

        SettingAIActivity ai = Robolectric.buildActivity(SettingAIActivity.class).setup().get();
        // nothing opens it on such a PBX; opened anyway, it has no language to show
        assertEquals("", ((TextView) ai.findViewById(R.id.tv_voicemail_language)).getText().toString());

        // The language screen gets the current choice from the "data" extra; even with en-US
        // passed in, its list has no rows on this PBX.
        SettingAILanguageActivity languages = Robolectric.buildActivity(SettingAILanguageActivity.class,
                new android.content.Intent().putExtra("data", "en-US")).setup().get();
        assertEquals(0, ((RecyclerView) languages.findViewById(R.id.vrvLanguage)).getAdapter().getItemCount());
    }

    @Test
    public void autoDetectAllowsOneLanguagePerBaseAndAtMostFive() {
        // With en-US and fr-FR chosen, en-US is marked selected, the other variants of the same
        // bases (en-GB, fr-CA) are disabled, and an unchosen base such as de-DE stays open.
        Map<String, AILanguageVo> two = byCode("en-US fr-FR");
        assertTrue(two.get("en-US").isSelected());
        assertTrue(two.get("en-GB").isDisabled());
        assertTrue(two.get("fr-CA").isDisabled());
        assertFalse(two.get("de-DE").isDisabled());

        // Five chosen codes reach the cap: an unchosen base such as es-ES is disabled, while a
        // chosen one such as ja-JP is not.
        Map<String, AILanguageVo> five = byCode("en-US fr-FR de-DE it-IT ja-JP");
        assertTrue(five.get("es-ES").isDisabled());
        assertFalse(five.get("ja-JP").isDisabled());

        // An empty choice disables nothing, so en-GB stays open.
        assertFalse(byCode("").get("en-GB").isDisabled());
    }

    private static Map<String, AILanguageVo> byCode(String chosen) {
        Map<String, AILanguageVo> byCode = new HashMap<>();
        // Entries are keyed by code so the asserts can look any language up; a repeated code would
        // keep only the last entry.
        for (AILanguageVo vo : VoicemailTranscriptionSettings.getInstance().getSelectedLanguages(chosen)) {
            byCode.put(vo.getCode(), vo);
        }
        return byCode;
    }
}
