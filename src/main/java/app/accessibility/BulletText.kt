/*
 * Draws one bullet-point row: a bullet glyph, then body-styled text that fills the rest of the
 * width. The indented variant is for nested items.
 */
package app.accessibility

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeAccessor

@Composable
fun BulletText(text: String, indented: Boolean = false) {
    // Indented items keep closer to the next row, with 6 dp below them against 16 dp for top-level
    // items.
    val bottomPadding = if (indented) 6.dp else 16.dp
    Row(
        modifier = Modifier
            .padding(bottom = bottomPadding),
        verticalAlignment = Alignment.Top
    ) {
        // The start padding gives the nesting depth, 24 dp indented against 8 dp. Because the row
        // aligns to Top, the bullet stays beside the first line of text that wraps.
        Text(
            "\u2022",
            modifier = Modifier.padding(start = if (indented) 24.dp else 8.dp, end = 8.dp),
            fontSize = 18.sp
        )
        Text(
            text,
            modifier = Modifier.fillMaxWidth(),
            style = ThemeAccessor.typography.body
        )
    }
}
