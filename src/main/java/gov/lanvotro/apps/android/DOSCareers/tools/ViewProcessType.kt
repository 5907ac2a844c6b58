/*
 * Ties each process category to a JSON file name, read through FileName.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

enum class ViewProcessType( val FileName : String) {
    FSO("fso_selection_process.json"),
    FSS("fss_selection_process.json"),
    CS("civil_service_selection_process.json"),
    Internships("internship_process.json")
}
